/*
 * Registers the mod's two server-to-client messages when the mod bus fires the payload
 * registration event. Each message is tied to its type id, its stream codec (which turns it into
 * bytes and back) and its static handle method, which runs on the receiving client.
 */
package cn.lanvovik.dragon_ars_bridge_1785660111.network;

import cn.lanvovik.dragon_ars_bridge_1785660111.DragonArsBridge;
import cn.lanvovik.dragon_ars_bridge_1785660111.network.payload.InsufficientManaPayload;
import cn.lanvovik.dragon_ars_bridge_1785660111.network.payload.SyncManaPayload;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Payload registrar:register the two custom network messages with the network registrar.
 */
@EventBusSubscriber(modid = DragonArsBridge.MODID, bus = EventBusSubscriber.Bus.MOD)
public class DABPayloads {

    @SubscribeEvent
    public static void register(final RegisterPayloadHandlersEvent event) {
        // Both payloads share this registrar, so both are sent under the network version string
        // "1".
        final PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(
                SyncManaPayload.TYPE,
                SyncManaPayload.STREAM_CODEC,
                (payload, context) -> SyncManaPayload.handle(payload, context));

        registrar.playToClient(
                InsufficientManaPayload.TYPE,
                InsufficientManaPayload.STREAM_CODEC,
                (payload, context) -> InsufficientManaPayload.handle(payload, context));
    }
}
