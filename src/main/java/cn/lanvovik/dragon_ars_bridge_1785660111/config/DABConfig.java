/*
 * Builds the common config spec under a "compat" section. The static block runs the private
 * constructor once through a fresh builder and exposes the value holder as CONFIG and the finished
 * spec as CONFIG_SPEC, which the entry point registers as COMMON. ManaBridge reads
 * manaCostMultiplier and syncDisplay through CONFIG. Values should only be read once the spec has
 * been loaded.
 */
package cn.lanvovik.dragon_ars_bridge_1785660111.config;

import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class DABConfig {
    public static final DABConfig CONFIG;
    public static final ModConfigSpec CONFIG_SPEC;

    static {
        // configure passes the builder to the constructor and returns the constructed holder
        // paired with the spec built from it.
        Pair<DABConfig, ModConfigSpec> pair = new ModConfigSpec.Builder()
                .configure(DABConfig::new);
        CONFIG = pair.getLeft();
        CONFIG_SPEC = pair.getRight();
    }

    // ====== Compat section ======

    public final ModConfigSpec.DoubleValue manaCostMultiplier;

    /**
     * How often (in ticks) the authoritative Ars Nouveau mana value is synced to the client for
     * display purposes (sync_interval_ticks).
     */

    public final ModConfigSpec.IntValue syncIntervalTicks;

    /** Whether to enable the periodic mana display sync (sync_display). Independent of keep_dragon_mana_display. */

    public final ModConfigSpec.BooleanValue syncDisplay;
    /**
     * Behavior when a required base mod is missing (only ERROR_AND_BLOCK_LOADING is supported).
     */
    public final ModConfigSpec.EnumValue<FallbackBehavior> fallbackBehavior;

    private DABConfig(ModConfigSpec.Builder builder) {
        builder.push("compat");

        // The lower bound of 0.1 keeps the multiplier positive, so a positive cost never scales to
        // zero; a cost of 1 at the minimum becomes 0.1.
        manaCostMultiplier = builder
                .comment(
                        "Multiplier applied to every Dragon Survival mana cost before consuming from the Ars Nouveau pool.",
                        "Both the cost check (hasEnoughMana) and the actual deduction (consumeMana) use the multiplied value.",
                        "mana_cost_multiplier. Default: 35.0 (was hardcoded at 10.0 before this option existed)."
                )
                .defineInRange("manaCostMultiplier", 35.0, 0.1, 1000.0);

        // Constrained to 1 through 200 ticks; out-of-range values in the file are corrected by the
        // spec.
        syncIntervalTicks = builder
                .comment(
                        "How often (in ticks) the authoritative Ars Nouveau mana value is synced to the client for display purposes.",
                        "sync_interval_ticks. Default: 20 (= once per second)."
                )
                .defineInRange("syncIntervalTicks", 20, 1, 200);

        // ManaBridge uses this value on the client to decide whether ClientManaCache overrides the
        // capability.
        syncDisplay = builder
                .comment(
                        "Whether periodic mana display sync is enabled (sync_display).",
                        "When disabled, the client falls back to Ars Nouveau's own mana sync."
                )
                .define("syncDisplay", true);

        // The enum accepts only the single constant as a valid value, so any other entry in the
        // file is rejected.
        fallbackBehavior = builder
                .comment(
                        "Behavior when a required base mod (dragonsurvival / ars_nouveau) is missing.",
                        "Only ERROR_AND_BLOCK_LOADING is supported: the mod logs an error and prevents loading."
                )
                .defineEnum("fallbackBehavior", FallbackBehavior.ERROR_AND_BLOCK_LOADING,
                        FallbackBehavior.ERROR_AND_BLOCK_LOADING);

        // Closes the "compat" section opened by push; every push needs a matching pop before the
        // spec is built.
        builder.pop();
    }

    /**
     * Has a single constant, matching the only behavior the entry point implements.
     */
    public enum FallbackBehavior {
        ERROR_AND_BLOCK_LOADING
    }
}
