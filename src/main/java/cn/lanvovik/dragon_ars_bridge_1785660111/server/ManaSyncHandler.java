/*
 * Pushes each dragon player's Ars Nouveau mana to that player's client as a sync message carrying
 * current and max mana. A post-tick handler sends it every configured number of ticks. The login,
 * respawn and dimension-change handlers send one at once through onJoin, so the client does not
 * wait for the next interval. Every sending path skips non-server players and non-dragons and
 * needs the syncDisplay option turned on. Logout only forwards the player's UUID to ManaBridge.
 */
package cn.lanvovik.dragon_ars_bridge_1785660111.server;

import by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateProvider;

import cn.lanvovik.dragon_ars_bridge_1785660111.DragonArsBridge;
import cn.lanvovik.dragon_ars_bridge_1785660111.bridge.ManaBridge;
import cn.lanvovik.dragon_ars_bridge_1785660111.config.DABConfig;
import cn.lanvovik.dragon_ars_bridge_1785660111.network.payload.SyncManaPayload;

import com.hollingsworth.arsnouveau.common.capability.ManaCap;
import com.hollingsworth.arsnouveau.setup.registry.CapabilityRegistry;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Server-side:syncs Ars mana to the client when the player is a dragon and syncDisplay is enabled:
 * - every syncIntervalTicks ticks
 * - when the player logs in / respawns / changes dimension
 */
@EventBusSubscriber(modid = DragonArsBridge.MODID)
public class ManaSyncHandler {

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        // Only dragons sync
        if (!DragonStateProvider.isDragon(player)) {
            return;
        }

        if (DABConfig.CONFIG.syncDisplay.get()) {
            int interval = DABConfig.CONFIG.syncIntervalTicks.get();
            // An interval of zero or less turns periodic sync off and also keeps the modulo from
            // dividing by zero. With 20, tickCount values 0, 20, 40 and so on pass, so a sync goes
            // out every 20 ticks.
            if (interval > 0 && player.tickCount % interval == 0) {
                sendSync(serverPlayer);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        onJoin(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        onJoin(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        onJoin(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        ManaBridge.onPlayerLoggedOut(event.getEntity().getUUID());
    }

    private static void onJoin(Player player) {
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }
        if (DragonStateProvider.isDragon(player) && DABConfig.CONFIG.syncDisplay.get()) {
            sendSync(serverPlayer);
        }
    }

    private static void sendSync(ServerPlayer serverPlayer) {
        ManaCap cap = CapabilityRegistry.getMana(serverPlayer);
        // A player with no mana capability gets no message and no error.
        if (cap == null) {
            return;
        }
        // Current mana is cast to float to match the payload's float field, while max mana is sent
        // as an int.
        PacketDistributor.sendToPlayer(serverPlayer,
                new SyncManaPayload((float) cap.getCurrentMana(), cap.getMaxMana()));
    }
}
