// Stand-in for NeoForge's PacketDistributor: sends a payload through its registered codec to a
// player's client, and runs the registered handler there.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        PayloadRegistrar.Registration<?> registration = PayloadRegistrar.TO_CLIENT.get(payload.type());
        if (registration == null) {
            throw new IllegalStateException("Unregistered payload type " + payload.type().id());
        }
        deliver(registration, payload, player.client);
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(PayloadRegistrar.Registration<T> registration, CustomPacketPayload payload,
            Player client) {
        ByteBuf wire = Unpooled.buffer();
        registration.codec().encode(wire, (T) payload);
        T received = registration.codec().decode(wire);
        // Runs the handler at once on this thread; NeoForge delivers it over the connection later.
        registration.handler().handle(received, new IPayloadContext() {
            public Player player() {
                return client;
            }

            // Runs immediately, where NeoForge queues the task for the main thread.
            public void enqueueWork(Runnable task) {
                task.run();
            }
        });
    }
}
