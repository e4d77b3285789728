package com.example.biggerstacks.mixin;

import com.example.biggerstacks.StackRules;

import net.minecraft.class_1263;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Inventory-wide max stack size query used by {@code Slot#getMaxStackSize()}.
 *
 * This catches arbitrary container implementations such as chests, barrels, and shulker boxes
 * without needing a brittle list of target classes.
 */
@Mixin(class_1263.class)
public interface ContainerMixin
{
  /**
   * Injecting at HEAD and always cancelling means no container's own max stack size body runs, so
   * every implementation reports the StackRules value.
   */
  @Inject(method = "method_5444()I", at = @At("HEAD"), cancellable = true)
  default void biggerstacks$overrideContainerMaxStackSize(CallbackInfoReturnable<Integer> cir)
  {
    cir.setReturnValue(StackRules.containerMaxStackSize((class_1263) this));
  }
}
