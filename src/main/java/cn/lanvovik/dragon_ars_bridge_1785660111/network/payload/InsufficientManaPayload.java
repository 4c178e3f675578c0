/*
 * Defines an empty server-to-client message that tells the receiving player in chat that there is
 * not enough mana. It carries no data. The unit codec writes nothing, and decoding always yields
 * the same instance, so the type id alone carries the meaning.
 */
package cn.lanvovik.dragon_ars_bridge_1785660111.network.payload;

import cn.lanvovik.dragon_ars_bridge_1785660111.DragonArsBridge;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Notice that there is not enough mana:S->C.
 */
public record InsufficientManaPayload() implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<InsufficientManaPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath(DragonArsBridge.MODID, "insufficient_mana"));

    // Codec:there is no field and unit is used
    public static final StreamCodec<ByteBuf, InsufficientManaPayload> STREAM_CODEC =
            StreamCodec.unit(new InsufficientManaPayload());

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(InsufficientManaPayload payload, IPayloadContext context) {
        // The work is queued to run on the main thread rather than the network thread. There,
        // context.player() is the receiving local player, who sees a translated system message.
        context.enqueueWork(() -> {
            Player player = context.player();
            player.sendSystemMessage(Component.translatable("message.dragon_ars_bridge_1785660111.not_enough_mana"));
        });
    }
}
