// Stand-in for Minecraft's Player: creative mode's infinite materials and system chat messages.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    public boolean infiniteMaterials;
    /** The chat lines this player was shown. */
    public final List<String> chat = new ArrayList<>();

    public Player(Level level, UUID uuid) {
        super(level, uuid);
    }

    public boolean hasInfiniteMaterials() {
        return infiniteMaterials;
    }

    public void sendSystemMessage(Component message) {
        chat.add(message.getString());
        System.out.println("[chat] " + message.getString());
    }
}
