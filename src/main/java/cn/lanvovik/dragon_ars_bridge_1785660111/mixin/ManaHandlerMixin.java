/*
 * Replaces Dragon Survival's mana check and spend at method head. hasEnoughMana returns
 * ManaBridge's answer, and consumeMana spends through ManaBridge. Both then skip the original
 * body, so these two calls never read or change the dragon's own MagicData pool.
 */
package cn.lanvovik.dragon_ars_bridge_1785660111.mixin;

import by.dragonsurvivalteam.dragonsurvival.common.handlers.magic.ManaHandler;

import cn.lanvovik.dragon_ars_bridge_1785660111.bridge.ManaBridge;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hands Dragon Survival's mana check and spend to ManaBridge, so dragon abilities use Ars mana.
 */
@Mixin(value = ManaHandler.class, remap = false, priority = 1000)
public abstract class ManaHandlerMixin {

    @Inject(method = "hasEnoughMana", at = @At("HEAD"), cancellable = true, remap = false)
    private static void dab$hasEnoughMana(Player player, float manaCost,
            CallbackInfoReturnable<Boolean> cir) {
        // Setting a return value on a cancellable callback also cancels it, so the original
        // comparison against MagicData never runs.
        cir.setReturnValue(ManaBridge.hasEnoughMana(player, manaCost));
    }

    @Inject(method = "consumeMana", at = @At("HEAD"), cancellable = true, remap = false)
    private static void dab$consumeMana(Player player, float manaCost, CallbackInfo ci) {
        ManaBridge.consumeMana(player, manaCost);
        // Without this cancel the original body would run as well and take the same cost from the
        // dragon's own pool.
        ci.cancel();
    }
}
