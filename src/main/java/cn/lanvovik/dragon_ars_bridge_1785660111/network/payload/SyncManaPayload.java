package cn.lanvovik.dragon_ars_bridge_1785660111.network.payload;

import by.dragonsurvivalteam.dragonsurvival.registry.attachments.MagicData;

import cn.lanvovik.dragon_ars_bridge_1785660111.DragonArsBridge;
import cn.lanvovik.dragon_ars_bridge_1785660111.client.ClientManaCache;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server-broadcasted mana snapshot:S→C.
 */
public record SyncManaPayload(float currentMana, int maxMana) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<SyncManaPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath(DragonArsBridge.MODID, "sync_mana"));

    /**
     * The wire layout is the float followed by the int, 8 bytes in all. Reordering or retyping
     * these fields breaks compatibility with the other side unless the version string changes too.
     */
    public static final StreamCodec<ByteBuf, SyncManaPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.FLOAT, SyncManaPayload::currentMana,
            ByteBufCodecs.INT, SyncManaPayload::maxMana,
            SyncManaPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SyncManaPayload payload, IPayloadContext context) {
        // This is deferred to the main thread so the cache and the magic data are not touched from
        // the network thread.
        context.enqueueWork(() -> {
            Player player = context.player();
            ClientManaCache.set(payload.currentMana(), payload.maxMana());
            // Also mirror the current mana into the Dragon Survival magic data.
            // Only current mana is mirrored. The Dragon Survival value is overwritten on every
            // sync, and max mana is kept only in the cache.
            MagicData.getData(player).setCurrentMana(payload.currentMana());
        });
    }
}
