/*
 * Drives the mod end to end through Host. Each test builds a fresh Host with both base mod ids,
 * joins players, advances ticks or posts events, and then checks Ars capabilities on the server
 * and client, ClientManaCache, MagicData, chat and the HUD hooks. The payload registry, configs,
 * cache and the client's hideGui flag are static and outlive a test. Setup therefore clears the
 * registered payloads, and teardown puts the config values and hideGui back to their defaults.
 */
package cn.lanvovik.dragon_ars_bridge_1785660111;

import static org.junit.jupiter.api.Assertions.*;

import by.dragonsurvivalteam.dragonsurvival.client.gui.hud.MagicHUD;
import by.dragonsurvivalteam.dragonsurvival.common.handlers.magic.ManaHandler;
import by.dragonsurvivalteam.dragonsurvival.registry.attachments.MagicData;

import cn.lanvovik.dragon_ars_bridge_1785660111.client.ClientManaCache;
import cn.lanvovik.dragon_ars_bridge_1785660111.config.DABClientConfig;
import cn.lanvovik.dragon_ars_bridge_1785660111.config.DABConfig;
import cn.lanvovik.dragon_ars_bridge_1785660111.network.payload.SyncManaPayload;

import com.hollingsworth.arsnouveau.client.gui.GuiManaHUD;
import com.hollingsworth.arsnouveau.common.capability.ManaCap;
import com.hollingsworth.arsnouveau.setup.registry.CapabilityRegistry;

import host.Host;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Each job of the mod, through the stand-in host as the start runs it. */
class DragonArsBridgeTest {
    /**
     * This is the English notice text, resolved through the en_us language file that Host loads
     * into Component.LANG before constructing the mod.
     */
    private static final String NOTICE = "Not enough mana: the ability needs more Ars Nouveau mana.";
    private Host host;

    @BeforeEach
    void load() throws Exception {
        // Host registers payloads into this static map when it is built. Clearing the map first
        // keeps one test's registrations from carrying into the next.
        PayloadRegistrar.TO_CLIENT.clear();
        // Both ids are present, so the mod constructs. Mixins are woven only for the first Host in
        // the JVM; later Hosts reuse them.
        host = new Host("dragonsurvival", "ars_nouveau");
    }

    @AfterEach
    void restoreConfig() {
        DABConfig.CONFIG.manaCostMultiplier.set(35.0);
        DABConfig.CONFIG.syncDisplay.set(true);
        DABClientConfig.CONFIG.keepDragonManaDisplay.set(false);
        DABClientConfig.CONFIG.showManaBar.set(true);
        Minecraft.getInstance().options.hideGui = false;
    }

    /**
     * Returns null for a player joined with a negative maxMana, because such a player has no
     * capability.
     */
    private static ManaCap mana(Player player) {
        return CapabilityRegistry.getMana(player);
    }

    @Test
    void loadsWithBothBaseModsElseRefusesNamingEachMissingOne() {
        // The mod puts its common and client specs into the container under their config types.
        assertSame(DABConfig.CONFIG_SPEC, host.container.configs.get(ModConfig.Type.COMMON));
        assertSame(DABClientConfig.CONFIG_SPEC, host.container.configs.get(ModConfig.Type.CLIENT));
        // With no ids the refusal names both missing mods in this order. With only ars_nouveau
        // present it names just dragonsurvival.
        assertTrue(assertThrows(RuntimeException.class, Host::new).getMessage()
                .contains("Missing required base mods: dragonsurvival, ars_nouveau."));
        assertTrue(assertThrows(RuntimeException.class, () -> new Host("ars_nouveau")).getMessage()
                .contains("Missing required base mods: dragonsurvival."));
    }

    @Test
    void configHasItsDefaultsAndAChangeTakesEffectAtOnce() {
        DABConfig common = DABConfig.CONFIG;
        DABClientConfig client = DABClientConfig.CONFIG;
        assertEquals(List.of(35.0, 20, true, DABConfig.FallbackBehavior.ERROR_AND_BLOCK_LOADING, false, true),
                Stream.of(common.manaCostMultiplier, common.syncIntervalTicks, common.syncDisplay,
                        common.fallbackBehavior, client.keepDragonManaDisplay, client.showManaBar)
                        .map(ModConfigSpec.ConfigValue::get).toList());
        ServerPlayer dragon = host.join(true, 500);
        // The multiplier is read at spend time rather than at join. Cost 2 times 10 takes 20, so
        // 500 becomes 480 instead of the 430 that the default 35 would give.
        DABConfig.CONFIG.manaCostMultiplier.set(10.0);
        ManaHandler.consumeMana(dragon, 2);
        assertEquals(480, mana(dragon).getCurrentMana());
    }

    @Test
    void registersBothPayloadsPlayToClientAtVersionOne() {
        // The ids are sorted so that registration order cannot affect the check; both entries must
        // be at version 1.
        assertEquals(List.of("dragon_ars_bridge_1785660111:insufficient_mana:1",
                "dragon_ars_bridge_1785660111:sync_mana:1"),
                PayloadRegistrar.TO_CLIENT.entrySet().stream()
                        .map(e -> e.getKey().id() + ":" + e.getValue().version()).sorted().toList());
    }

    @Test
    void dragonManaSyncsOnLoginEveryIntervalRespawnAndDimensionChangeIntoCacheAndMagicData() {
        // Login syncs at once, so the cache holds max 300 before any tick.
        ServerPlayer dragon = host.join(true, 300);
        assertEquals(300, ClientManaCache.getMax());
        mana(dragon).setMana(123);
        // Nineteen ticks is one short of the default 20-tick interval, so the cache still holds
        // the login value 300. The twentieth tick sends 123.
        host.tick(19);
        assertEquals(300, ClientManaCache.getCurrent());
        host.tick(1);
        assertEquals(123, ClientManaCache.getCurrent());
        // The same sync also writes into the client player's MagicData.
        assertEquals(123, MagicData.getData(dragon.client).getCurrentMana());
        mana(dragon).setMana(77);
        // A respawn and a dimension change each sync immediately, with no tick in between.
        host.gameBus.post(new PlayerEvent.PlayerRespawnEvent(dragon));
        assertEquals(77, ClientManaCache.getCurrent());
        mana(dragon).setMana(66);
        host.gameBus.post(new PlayerEvent.PlayerChangedDimensionEvent(dragon));
        assertEquals(66, ClientManaCache.getCurrent());
    }

    @Test
    void noSyncForANonDragonWithoutACapabilityOrWithSyncDisplayOff() {
        // The cache gets a sentinel of -1, which any sync from the joins below would overwrite.
        // These cases are a human, a dragon without a capability, and a dragon joined with
        // syncDisplay off. A 20-tick run after each join covers a full interval for every player
        // joined so far.
        ClientManaCache.set(-1, -1);
        host.join(false, 300);
        host.join(true, -1);
        host.tick(20);
        DABConfig.CONFIG.syncDisplay.set(false);
        host.join(true, 300);
        host.tick(20);
        assertEquals(-1, ClientManaCache.getMax());
    }

    @Test
    void syncPayloadCrossesAsFloatThenInt() {
        // The wire holds the float field followed by the int field, 8 bytes in all with nothing
        // left over.
        ByteBuf wire = Unpooled.buffer();
        SyncManaPayload.STREAM_CODEC.encode(wire, new SyncManaPayload(12.5f, 300));
        assertEquals(12.5f, wire.readFloat());
        assertEquals(300, wire.readInt());
        assertEquals(0, wire.readableBytes());
    }

    @Test
    void aShortSpendClampsToZeroWithATranslatedNoticeThrottledForFortyTicksUntilLogout() {
        // Cost 2 at the default multiplier 35 needs 70, which is more than 50. The spend therefore
        // clamps both the server and client capabilities to 0 and sends one notice.
        ServerPlayer dragon = host.join(true, 50);
        ManaHandler.consumeMana(dragon, 2);
        assertEquals(0, mana(dragon).getCurrentMana());
        assertEquals(0, mana(dragon.client).getCurrentMana());
        assertEquals(List.of(NOTICE), dragon.client.chat);
        // A failed check 39 ticks later falls inside the 40-tick throttle and adds no chat line.
        // One more tick lets the next failed check notify again.
        host.tick(39);
        ManaHandler.hasEnoughMana(dragon, 2);
        assertEquals(1, dragon.client.chat.size());
        host.tick(1);
        ManaHandler.hasEnoughMana(dragon, 2);
        assertEquals(2, dragon.client.chat.size());
        // Logout drops the throttle state, so the next failed check notifies at once with no tick
        // passing.
        host.logout(dragon);
        ManaHandler.hasEnoughMana(dragon, 2);
        assertEquals(3, dragon.client.chat.size());
    }

    @Test
    void dragonAbilitiesSpendArsManaNotTheirOwn() {
        // The spend is 2 times 35 = 70 from Ars mana, so 500 becomes 430 on the server and is
        // mirrored to the client. MagicData keeps the value it had before the spend.
        ServerPlayer dragon = host.join(true, 500);
        float ownMana = MagicData.getData(dragon).getCurrentMana();
        assertTrue(ManaHandler.hasEnoughMana(dragon, 2));
        ManaHandler.consumeMana(dragon, 2);
        assertEquals(430, mana(dragon).getCurrentMana());
        assertEquals(430, mana(dragon.client).getCurrentMana());
        assertEquals(ownMana, MagicData.getData(dragon).getCurrentMana());
    }

    @Test
    void freeCostsAndInfiniteMaterialsSpendNothing() {
        ServerPlayer dragon = host.join(true, 50);
        // A negative cost leaves the mana at 50; it neither spends nor adds.
        ManaHandler.consumeMana(dragon, -1);
        assertEquals(50, mana(dragon).getCurrentMana());
        // With infiniteMaterials set, the check passes and the spend is free, even though 70
        // exceeds the 50 available.
        dragon.infiniteMaterials = true;
        assertTrue(ManaHandler.hasEnoughMana(dragon, 2));
        ManaHandler.consumeMana(dragon, 2);
        assertEquals(50, mana(dragon).getCurrentMana());
    }

    @Test
    void theClientDeductsWithoutACheckOrANotice() {
        ServerPlayer dragon = host.join(true, 50);
        // Spending on the client player lowers only the client capability, to 0 because 70 is more
        // than 50. The server keeps 50, and no notice reaches chat.
        ManaHandler.consumeMana(dragon.client, 2);
        assertEquals(0, mana(dragon.client).getCurrentMana());
        assertEquals(50, mana(dragon).getCurrentMana());
        assertEquals(List.of(), dragon.client.chat);
    }

    @Test
    void dragonHudShowsZeroesUnlessKeptAndThenTheLastSync() {
        ServerPlayer dragon = host.join(true, 500);
        // With keepDragonManaDisplay off, the dragon HUD reads all zeroes even right after a
        // spend.
        ManaHandler.consumeMana(dragon, 2);
        assertArrayEquals(new float[] {0, 0, 0}, MagicHUD.render());
        DABClientConfig.CONFIG.keepDragonManaDisplay.set(true);
        // When kept, the HUD shows the last sync, the login's 500/500, because the spend to 430
        // has not been synced yet. One 20-tick interval later it reads 430.
        assertArrayEquals(new float[] {0, 500, 500}, MagicHUD.render());
        host.tick(20);
        assertArrayEquals(new float[] {0, 500, 430}, MagicHUD.render());
    }

    @Test
    void withSyncDisplayOffTheHudReadsTheClientCapabilityClampedToMax() {
        DABClientConfig.CONFIG.keepDragonManaDisplay.set(true);
        // With syncDisplay off, the HUD ignores the cache (set to 1/1 here) and reads the client
        // capability. Its 600 is capped at the max of 500.
        DABConfig.CONFIG.syncDisplay.set(false);
        ClientManaCache.set(1, 1);
        ServerPlayer dragon = host.join(true, 500);
        mana(dragon.client).setMana(600);
        assertArrayEquals(new float[] {0, 500, 500}, MagicHUD.render());
    }

    @Test
    void arsManaBarForADragonFollowsShowManaBarAndHideGui() {
        host.join(true, 500);
        // For a dragon the bar shows even though the capability is full. Setting showManaBar off
        // or hideGui on hides it.
        assertTrue(GuiManaHUD.shouldDisplayBar());
        DABClientConfig.CONFIG.showManaBar.set(false);
        assertFalse(GuiManaHUD.shouldDisplayBar());
        DABClientConfig.CONFIG.showManaBar.set(true);
        Minecraft.getInstance().options.hideGui = true;
        assertFalse(GuiManaHUD.shouldDisplayBar());
    }

    @Test
    void withoutAPlayerOrForANonDragonTheArsBarKeepsItsOwnAnswer() {
        ServerPlayer human = host.join(false, 500);
        // For a human the bar keeps Ars's own rule, whatever showManaBar says: hidden when full
        // and shown below max. It is also hidden when there is no client player.
        assertFalse(GuiManaHUD.shouldDisplayBar());
        mana(human.client).setMana(100);
        DABClientConfig.CONFIG.showManaBar.set(false);
        assertTrue(GuiManaHUD.shouldDisplayBar());
        Minecraft.getInstance().player = null;
        assertFalse(GuiManaHUD.shouldDisplayBar());
    }
}
