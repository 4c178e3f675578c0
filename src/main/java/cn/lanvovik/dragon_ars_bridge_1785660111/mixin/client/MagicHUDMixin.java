package cn.lanvovik.dragon_ars_bridge_1785660111.mixin.client;

import by.dragonsurvivalteam.dragonsurvival.client.gui.hud.MagicHUD;

import cn.lanvovik.dragon_ars_bridge_1785660111.bridge.ManaBridge;
import cn.lanvovik.dragon_ars_bridge_1785660111.config.DABClientConfig;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Redirects three ManaHandler calls inside Dragon Survival's MagicHUD.render (reserved, max and
 * current mana) so the dragon mana bar shows either bridged Ars values or zeros. Each redirect
 * reads keepDragonManaDisplay on every call. When it is false the redirect returns 0, and when it
 * is true it delegates to ManaBridge, which reads the client cache or the Ars capability.
 */
@Mixin(value = MagicHUD.class, remap = false, priority = 1000)
public abstract class MagicHUDMixin {

    @Redirect(
            method = "render",
            remap = false,
            at = @At(
                    value = "INVOKE",
                    target = "Lby/dragonsurvivalteam/dragonsurvival/common/handlers/magic/ManaHandler;getReservedMana(Lnet/minecraft/world/entity/player/Player;)F"
            )
    )
    private static float dab$hideReservedMana(Player player) {
        // ManaBridge.getReservedMana returns 0, so both branches yield 0 reserved mana.
        return DABClientConfig.CONFIG.keepDragonManaDisplay.get()
                ? ManaBridge.getReservedMana(player)
                : 0f;
    }

    @Redirect(
            method = "render",
            remap = false,
            at = @At(
                    value = "INVOKE",
                    target = "Lby/dragonsurvivalteam/dragonsurvival/common/handlers/magic/ManaHandler;getMaxMana(Lnet/minecraft/world/entity/player/Player;)F"
            )
    )
    private static float dab$hideMaxMana(Player player) {
        // Returns the Ars maximum when the display is kept, from the cache if syncDisplay is on
        // and it is set.
        return DABClientConfig.CONFIG.keepDragonManaDisplay.get()
                ? ManaBridge.getMaxMana(player)
                : 0f;
    }

    @Redirect(
            method = "render",
            remap = false,
            at = @At(
                    value = "INVOKE",
                    target = "Lby/dragonsurvivalteam/dragonsurvival/common/handlers/magic/ManaHandler;getCurrentMana(Lnet/minecraft/world/entity/player/Player;)F"
            )
    )
    private static float dab$hideCurrentMana(Player player) {
        // The delegated current value is already clamped to the maximum by ManaBridge, so the bar
        // never exceeds its max.
        return DABClientConfig.CONFIG.keepDragonManaDisplay.get()
                ? ManaBridge.getCurrentMana(player)
                : 0f;
    }
}
