// Stand-in for Ars Nouveau's GuiManaHUD: shows the mana bar while the client player's mana is not full.
package com.hollingsworth.arsnouveau.client.gui;

import com.hollingsworth.arsnouveau.common.capability.ManaCap;
import com.hollingsworth.arsnouveau.setup.registry.CapabilityRegistry;

import net.minecraft.client.Minecraft;

public class GuiManaHUD {
    public static boolean shouldDisplayBar() {
        var player = Minecraft.getInstance().player;
        ManaCap cap = player == null ? null : CapabilityRegistry.getMana(player);
        return cap != null && cap.getCurrentMana() < cap.getMaxMana();
    }
}
