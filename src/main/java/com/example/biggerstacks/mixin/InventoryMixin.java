package com.example.biggerstacks.mixin;

import com.example.biggerstacks.StackRules;

import net.minecraft.class_1661;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Player inventory hook for places that explicitly read the per-slot max count.
 *
 * Replaces the stack's max count read while a stack is placed into the player inventory
 * with the player-inventory limit from {@link StackRules}.
 */
@Mixin(class_1661.class)
public abstract class InventoryMixin
{
  /**
   * Because the call is redirected, any ItemStackMixin override is bypassed for this read, and
   * only the player-inventory limit decides how much is placed.
   */
  @Redirect(method = "method_32338(Lnet/minecraft/class_1799;Z)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1799;method_7914()I"))
  private int biggerstacks$clampPlacementMax(class_1799 stack)
  {
    return StackRules.playerInventoryItemMax(stack);
  }
}
