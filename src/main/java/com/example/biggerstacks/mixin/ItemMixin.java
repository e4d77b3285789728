package com.example.biggerstacks.mixin;

import com.example.biggerstacks.StackRules;

import net.minecraft.class_1792;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Global base max stack size override.
 */
@Mixin(class_1792.class)
public abstract class ItemMixin
{
  @Inject(method = "method_7882", at = @At("RETURN"), cancellable = true)
  private void biggerstacks$overrideItemMaxStackSize(CallbackInfoReturnable<Integer> cir)
  {
    // Guard: while StackRules is building, the original values must be returned.
    if (StackRules.isBuilding())
    {
      // Returning without setReturnValue keeps the original result, so StackRules reads unmodified
      // sizes while it builds.
      return;
    }

    int override = StackRules.overrideFor((class_1792) (Object) this);

    // There is a base stack size override so use that
    if (override > 0)
    {
      // A zero or negative result from overrideFor leaves the vanilla value in place.
      cir.setReturnValue(override);
    }
    // else: There is no known base stack size override so use the vanilla default
  }
}
