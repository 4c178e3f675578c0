/*
 * Routes Dragon Survival mana queries and spending to the Ars Nouveau mana capability. Cost checks
 * and deductions both scale the given cost by the configured multiplier. On the client, reads
 * prefer ClientManaCache when syncDisplay is on and the cache has been set, and otherwise use the
 * capability. On the server, a shortfall sends an InsufficientManaPayload, throttled per player
 * through a static map of last send times that onPlayerLoggedOut clears.
 */
package cn.lanvovik.dragon_ars_bridge_1785660111.bridge;

import by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateProvider;

import cn.lanvovik.dragon_ars_bridge_1785660111.client.ClientManaCache;
import cn.lanvovik.dragon_ars_bridge_1785660111.config.DABConfig;
import cn.lanvovik.dragon_ars_bridge_1785660111.network.payload.InsufficientManaPayload;

import com.hollingsworth.arsnouveau.api.util.ManaUtil;
import com.hollingsworth.arsnouveau.common.capability.ManaCap;
import com.hollingsworth.arsnouveau.setup.registry.CapabilityRegistry;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;

public final class ManaBridge {
    private static final long INSUFFICIENT_THROTTLE_TICKS = 40L;
    /**
     * Maps a player UUID to the game time of the last insufficient-mana notice sent to them.
     */
    private static final Map<UUID, Long> LAST_INSUFFICIENT_MESSAGE = new HashMap<>();

    public static float manaCostMultiplier() {
        return DABConfig.CONFIG.manaCostMultiplier.get().floatValue();
    }

    private ManaBridge() {}

    public static boolean isDragon(Entity entity) {
        return entity instanceof Player && DragonStateProvider.isDragon(entity);
    }

    public static float getMaxMana(Player player) {
        if (player.level().isClientSide()) {
            // Client side with sync enabled uses the cached server values, so the HUD shows the
            // value the server holds rather than local predictions.
            if (DABConfig.CONFIG.syncDisplay.get() && ClientManaCache.isInitialized()) {
                return ClientManaCache.getMax();
            }
            ManaCap cap = CapabilityRegistry.getMana(player);
            return cap == null ? 0f : cap.getMaxMana();
        }
        // The server reads the maximum through ManaUtil rather than straight from the capability.
        return ManaUtil.getMaxMana(player);
    }

    public static float getCurrentMana(Player player) {
        if (player.level().isClientSide() && DABConfig.CONFIG.syncDisplay.get() && ClientManaCache.isInitialized()) {
            // Current is clamped to max, so a cached current of 120 with a max of 100 reads as
            // 100.
            return Math.min(ClientManaCache.getMax(), ClientManaCache.getCurrent());
        }
        ManaCap cap = CapabilityRegistry.getMana(player);
        if (cap == null) {
            return 0f;
        }
        return (float) Math.min(cap.getCurrentMana(), cap.getMaxMana());
    }

    public static boolean hasEnoughMana(Player player, float manaCost) {
        // Zero or negative costs and players with infinite materials always pass without touching
        // mana.
        if (manaCost <= 0.0f || player.hasInfiniteMaterials()) {
            return true;
        }
        // A cost of 2 with the default multiplier of 35 requires 70 Ars mana.
        float arsManaCost = manaCost * manaCostMultiplier();
        boolean enough = getCurrentMana(player) >= arsManaCost;
        // Only the server sends the notice; a client-side check just returns the result.
        if (!enough && !player.level().isClientSide() && player instanceof ServerPlayer serverPlayer) {
            notifyInsufficient(serverPlayer);
        }
        return enough;
    }

    public static void consumeMana(Player player, float manaCost) {
        if (manaCost <= 0.0f || player.hasInfiniteMaterials()) {
            return;
        }
        float arsManaCost = manaCost * manaCostMultiplier();
        ManaCap mana = CapabilityRegistry.getMana(player);
        if (mana == null) {
            return;
        }
        if (player.level().isClientSide()) {
            // The client deducts locally without a balance check; the server's later sync
            // overwrites this value.
            mana.removeMana(arsManaCost);
        } else if (player instanceof ServerPlayer serverPlayer) {
            if (mana.getCurrentMana() >= arsManaCost) {
                mana.removeMana(arsManaCost);
            } else {
                // 余额不足不扣到负数：清零 + 给一次提示。
                mana.setMana(0.0);
                notifyInsufficient(serverPlayer);
            }
            // Syncs after either branch so the client sees the reduced or zeroed balance.
            mana.syncToClient(serverPlayer);
        }
    }

    /**
     * 恒返回 0。
     */
    public static float getReservedMana(Player player) {
        // With no reserved pool, the reserved segment of the Dragon Survival HUD is always empty.
        return 0f;
    }

    /** 按 UUID 节流：每 INSUFFICIENT_THROTTLE_TICKS 内最多提示一次。 */
    private static void notifyInsufficient(ServerPlayer player) {
        long now = player.level().getGameTime();

        Long last = LAST_INSUFFICIENT_MESSAGE.get(player.getUUID());
        // With last at 100, a call at 130 is skipped (30 < 40), while a call at 140 sends and
        // records 140.
        if (last != null && now - last < INSUFFICIENT_THROTTLE_TICKS) {
            return;
        }
        LAST_INSUFFICIENT_MESSAGE.put(player.getUUID(), now);

        PacketDistributor.sendToPlayer(player, new InsufficientManaPayload());
    }

    public static void onPlayerLoggedOut(UUID uuid) {
        LAST_INSUFFICIENT_MESSAGE.remove(uuid);
    }
}
