// Stand-in host's start: loads the mod beside the other mods named in the arguments (default both
// base mods) and plays one short scene, printing each step.
package host;

import by.dragonsurvivalteam.dragonsurvival.client.gui.hud.MagicHUD;
import by.dragonsurvivalteam.dragonsurvival.common.handlers.magic.ManaHandler;
import by.dragonsurvivalteam.dragonsurvival.registry.attachments.MagicData;

import cn.lanvovik.dragon_ars_bridge_1785660111.client.ClientManaCache;
import cn.lanvovik.dragon_ars_bridge_1785660111.config.DABClientConfig;

import com.hollingsworth.arsnouveau.client.gui.GuiManaHUD;
import com.hollingsworth.arsnouveau.setup.registry.CapabilityRegistry;

import java.util.Arrays;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class Main {
    public static void main(String[] args) throws Exception {
        String[] mods = args.length == 0 ? new String[] {"dragonsurvival", "ars_nouveau"} : args;
        System.out.println("Loading the mod beside: " + String.join(", ", mods));
        Host host;
        try {
            host = new Host(mods);
        } catch (RuntimeException e) {
            System.out.println("Loading failed: " + e.getMessage());
            System.exit(1);
            return;
        }
        System.out.println("Loaded. Configs: " + host.container.configs.keySet()
                + "; payloads: " + PayloadRegistrar.TO_CLIENT.keySet());

        host.join(false, 500);
        ServerPlayer dragon = host.join(true, 500);
        System.out.println("A player, then a dragon, join with 500/500 Ars mana");
        host.tick(40);
        System.out.println("40 ticks; synced to the client: " + ClientManaCache.getCurrent() + "/" + ClientManaCache.getMax());
        while (ManaHandler.hasEnoughMana(dragon, 2)) {
            ManaHandler.consumeMana(dragon, 2);
            System.out.println("The dragon casts an ability of cost 2: Ars mana " + CapabilityRegistry.getMana(dragon)
                    .getCurrentMana() + ", its own mana " + MagicData.getData(dragon).getCurrentMana());
        }
        System.out.println("The next cast is refused");
        host.tick(20);
        System.out.println("20 ticks. Dragon HUD (reserved, max, current): " + Arrays.toString(MagicHUD.render()));
        DABClientConfig.CONFIG.keepDragonManaDisplay.set(true);
        System.out.println("With keepDragonManaDisplay: " + Arrays.toString(MagicHUD.render()));
        System.out.println("Ars mana bar shown for the dragon: " + GuiManaHUD.shouldDisplayBar());
    }
}
