// Stand-in for Ars Nouveau's CapabilityRegistry: each player's mana capability, if it has one.
package com.hollingsworth.arsnouveau.setup.registry;

import com.hollingsworth.arsnouveau.common.capability.ManaCap;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;

public class CapabilityRegistry {
    /** Filled by the host when a player joins. */
    public static final Map<Player, ManaCap> MANA = new WeakHashMap<>();

    public static ManaCap getMana(Player player) {
        return MANA.get(player);
    }
}
