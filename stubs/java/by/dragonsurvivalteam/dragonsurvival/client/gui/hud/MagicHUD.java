// Stand-in for Dragon Survival's MagicHUD: the client player's dragon mana display.
package by.dragonsurvivalteam.dragonsurvival.client.gui.hud;

import by.dragonsurvivalteam.dragonsurvival.common.handlers.magic.ManaHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

public class MagicHUD {
    /** Returns what it draws: reserved, max and current mana. */
    public static float[] render() {
        Player player = Minecraft.getInstance().player;
        return new float[] {ManaHandler.getReservedMana(player), ManaHandler.getMaxMana(player),
                ManaHandler.getCurrentMana(player)};
    }
}
