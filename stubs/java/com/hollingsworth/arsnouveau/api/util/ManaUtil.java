// Stand-in for Ars Nouveau's ManaUtil: a player's max mana, 0 without a capability.
package com.hollingsworth.arsnouveau.api.util;

import com.hollingsworth.arsnouveau.common.capability.ManaCap;
import com.hollingsworth.arsnouveau.setup.registry.CapabilityRegistry;

import net.minecraft.world.entity.player.Player;

public class ManaUtil {
    public static int getMaxMana(Player player) {
        ManaCap cap = CapabilityRegistry.getMana(player);
        return cap == null ? 0 : cap.getMaxMana();
    }
}
