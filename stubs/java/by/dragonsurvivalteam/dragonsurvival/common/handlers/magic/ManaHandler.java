// Stand-in for Dragon Survival's ManaHandler: reads and spends a dragon's own MagicData pool.
package by.dragonsurvivalteam.dragonsurvival.common.handlers.magic;

import by.dragonsurvivalteam.dragonsurvival.registry.attachments.MagicData;

import net.minecraft.world.entity.player.Player;

public class ManaHandler {
    public static float getReservedMana(Player player) {
        return MagicData.getData(player).getReservedMana();
    }

    public static float getMaxMana(Player player) {
        return MagicData.getData(player).getMaxMana();
    }

    public static float getCurrentMana(Player player) {
        return MagicData.getData(player).getCurrentMana();
    }

    public static boolean hasEnoughMana(Player player, float manaCost) {
        return getCurrentMana(player) - getReservedMana(player) >= manaCost;
    }

    public static void consumeMana(Player player, float manaCost) {
        MagicData data = MagicData.getData(player);
        data.setCurrentMana(Math.max(0f, data.getCurrentMana() - manaCost));
    }
}
