package com.example.biggerstacks.mixin;

import com.example.biggerstacks.Config;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Travelers Backpack {@code ItemStackHandler.getSlotLimit(int)} caps how many items a backpack slot holds.
 *
 * Fix: only lift the backpack's slot limit to "unlimited" when the config itself exceeds the reference max
 * ({@value #BASE_MAX_STACK}) and the backpack's own limit is at/below it; then the stack-size limit is what binds.
 * If the config is at/below the reference max, the backpack's own limit is left alone.
 */
@Pseudo
@Mixin(targets = "com/tiviacz/travelersbackpack/inventory/handler/ItemStackHandler")
public abstract class TravelersBackpackCompatMixin
{
  /**
   * Reference max; the backpack's slot limit is only lifted once the config exceeds this.
   */
  @Unique
  private static final int BASE_MAX_STACK = 8192;

  @Inject(method = "getSlotLimit(I)I", at = @At("RETURN"), cancellable = true)
  private void biggerstacks$uncapTravelersBackpackSlot(int slot, CallbackInfoReturnable<Integer> cir)
  {
    // Only override the backpack's own cap when it actually binds, i.e. when the user's
    // configured maxStackSize exceeds the reference max. Below that it's inert.
    if (Config.maxStackSize > BASE_MAX_STACK && cir.getReturnValueI() <= BASE_MAX_STACK)
    {
      // For example, with maxStackSize 10000, a backpack limit of 64 or 8192 becomes
      // Integer.MAX_VALUE, while a limit of 9000 is kept. With maxStackSize 8192 or less, nothing
      // changes.
      cir.setReturnValue(Integer.MAX_VALUE);
    }
  }
}
