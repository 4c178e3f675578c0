package cn.lanvovik.dragon_ars_bridge_1785660111.mixin.client;

import cn.lanvovik.dragon_ars_bridge_1785660111.bridge.ManaBridge;
import cn.lanvovik.dragon_ars_bridge_1785660111.config.DABClientConfig;

import com.hollingsworth.arsnouveau.client.gui.GuiManaHUD;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Injects at the head of Ars Nouveau's GuiManaHUD.shouldDisplayBar to decide mana bar visibility
 * for dragon players only. For anyone else it returns without setting a value, so the original
 * method decides.
 */
@Mixin(value = GuiManaHUD.class, remap = false, priority = 1000)
public abstract class GuiManaHUDMixin {

    @Inject(method = "shouldDisplayBar",
            at = @At("HEAD"), cancellable = true, remap = false)
    private static void dab$controlBarForDragons(
            CallbackInfoReturnable<Boolean> cir) {
        // The local player is null before joining a world, in which case the original logic runs.
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null || !ManaBridge.isDragon(player)) {
            return;            // 非龙：放行原逻辑
        }
        // 客户端 hideGui：隐藏条，就给 false。
        if (Minecraft.getInstance().options.hideGui) {
            // Setting a return value cancels the original method, so hiding the GUI always wins
            // over the config for dragons.
            cir.setReturnValue(false);
        } else {
            // For dragons the showManaBar client option alone decides, replacing Ars Nouveau's own
            // conditions.
            cir.setReturnValue(DABClientConfig.CONFIG.showManaBar.get());
        }
    }
}
