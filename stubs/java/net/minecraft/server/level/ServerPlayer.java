// Stand-in for Minecraft's ServerPlayer: a player on the server, joined to its client's player.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    /** Stands in for the connection: the same player on its client. */
    public final LocalPlayer client;

    public ServerPlayer(Level level, LocalPlayer client) {
        super(level, client.getUUID());
        this.client = client;
    }
}
