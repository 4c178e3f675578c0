package cn.lanvovik.dragon_ars_bridge_1785660111.config;

import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class DABClientConfig {
    public static final DABClientConfig CONFIG;
    public static final ModConfigSpec CONFIG_SPEC;

    static {
        // configure runs the constructor against the builder, so every value defined there belongs
        // to CONFIG_SPEC. CONFIG_SPEC is registered as CLIENT type in DragonArsBridge.
        Pair<DABClientConfig, ModConfigSpec> pair = new ModConfigSpec.Builder()
                .configure(DABClientConfig::new);
        CONFIG = pair.getLeft();
        CONFIG_SPEC = pair.getRight();
    }

    // ====== Display section (client) ======

    /**
     * Whether to keep showing the Dragon Survival mana bar (keep_dragon_mana_display).
     * Default false: the dragon mana display is hidden.
     * When true, the MagicHUD mana values (reserved/max/current) come from the bridged system.
     */
    public final ModConfigSpec.BooleanValue keepDragonManaDisplay;

    /**
     * Whether to show the Ars Nouveau mana bar for dragon players. Default true.
     * Only affects dragon players and does not touch non-dragon players.
     */
    public final ModConfigSpec.BooleanValue showManaBar;

    private DABClientConfig(ModConfigSpec.Builder builder) {
        // These values live under the "display" section. The push here must stay paired with the
        // pop at the end.
        builder.push("display");


        // Read by MagicHUDMixin. When false, the reserved, max and current values shown in
        // MagicHUD are all replaced by 0.
        keepDragonManaDisplay = builder
                .comment(
                        "Keep the Dragon Survival dragon mana bar visible (keep_dragon_mana_display).",
                        "Default false: the dragon mana display is hidden because the mana system is fully",
                        "replaced by Ars Nouveau. When enabled, the dragon mana bar shows the bridged (Ars) values."
                )
                .define("keepDragonManaDisplay", false);

        // Read by GuiManaHUDMixin, and only for dragon players. When hideGui is set, the bar is
        // still hidden even if this is true.
        showManaBar = builder
                .comment(
                        "Show the Ars Nouveau mana bar for dragon players.",
                        "The mana bar is displayed by default; this option lets you hide it.",
                        "Only affects dragon players, other Ars casters are unaffected."
                )
                .define("showManaBar", true);

        builder.pop();
    }
}
