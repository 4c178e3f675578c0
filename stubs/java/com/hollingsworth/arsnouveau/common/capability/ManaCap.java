// Stand-in for Ars Nouveau's ManaCap: a player's current and max mana.
package com.hollingsworth.arsnouveau.common.capability;

import com.hollingsworth.arsnouveau.setup.registry.CapabilityRegistry;

import net.minecraft.server.level.ServerPlayer;

public class ManaCap {
    private double mana;
    private int maxMana;

    public ManaCap(double mana, int maxMana) {
        this.mana = mana;
        this.maxMana = maxMana;
    }

    public double getCurrentMana() {
        return mana;
    }

    public int getMaxMana() {
        return maxMana;
    }

    public void setMana(double mana) {
        this.mana = Math.max(0, mana);
    }

    public void removeMana(double amount) {
        setMana(mana - amount);
    }

    /** Copies these values to the same player's capability on its client. */
    public void syncToClient(ServerPlayer player) {
        ManaCap client = CapabilityRegistry.getMana(player.client);
        if (client != null) {
            client.mana = mana;
            client.maxMana = maxMana;
        }
    }
}
