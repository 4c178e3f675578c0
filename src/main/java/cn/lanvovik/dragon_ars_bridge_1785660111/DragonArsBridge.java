/*
 * Mod entry point that refuses to start unless both the dragonsurvival and ars_nouveau mods are
 * loaded. Only after that check passes does it register the common and client config specs that
 * the bridge code reads through their static CONFIG holders.
 */
package cn.lanvovik.dragon_ars_bridge_1785660111;

import cn.lanvovik.dragon_ars_bridge_1785660111.config.DABClientConfig;
import cn.lanvovik.dragon_ars_bridge_1785660111.config.DABConfig;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(DragonArsBridge.MODID)
public class DragonArsBridge {
    public static final String MODID = "dragon_ars_bridge_1785660111";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    public DragonArsBridge(IEventBus modEventBus, ModContainer modContainer) {
        // The check runs first, so a missing base mod aborts construction before any config is
        // registered.
        checkRequiredMods();

        modContainer.registerConfig(ModConfig.Type.COMMON, DABConfig.CONFIG_SPEC);
        modContainer.registerConfig(ModConfig.Type.CLIENT, DABClientConfig.CONFIG_SPEC);
    }

    private static void checkRequiredMods() {
        List<String> missing = new ArrayList<>();

        // Both mods are checked before throwing, so a single error names every missing mod, for
        // example "dragonsurvival, ars_nouveau".
        if (!ModList.get().isLoaded("dragonsurvival")) {
            missing.add("dragonsurvival");
        }
        if (!ModList.get().isLoaded("ars_nouveau")) {
            missing.add("ars_nouveau");
        }

        if (!missing.isEmpty()) {
            String message = "[" + MODID + "] Missing required base mods: "
                    + String.join(", ", missing)
                    + ". The bridge cannot operate without them, refusing to load.";
            LOGGER.error(message);
            // The exception is thrown unconditionally here; the fallbackBehavior config value is
            // not consulted.
            throw new RuntimeException(message);
        }
    }
}
