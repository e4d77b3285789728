package com.example.biggerstacks.mixin;

import com.example.biggerstacks.StackRules;

import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Base max stack size override (same idea as {@link ItemMixin}, kept for parity and to catch any callers that use the
 * item-stack accessor directly).
 */
@Mixin(class_1799.class)
public abstract class ItemStackMixin
{
  @Inject(method = "method_7914", at = @At("HEAD"), cancellable = true)
  private void biggerstacks$overrideMaxStackSize(CallbackInfoReturnable<Integer> cir)
  {
    // There is a base stack size override so use that
    int override = StackRules.overrideFor((class_1799) (Object) this);
    // Unlike ItemMixin there is no isBuilding guard, and injecting at HEAD skips the vanilla body
    // entirely whenever an override applies.
    if (override > 0)
    {
      cir.setReturnValue(override);
    }
    // else: There is no known base stack size override so use the vanilla default
  }
}
