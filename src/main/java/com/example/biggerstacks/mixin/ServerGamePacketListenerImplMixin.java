package com.example.biggerstacks.mixin;

import com.example.biggerstacks.Config;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * Creative quickbar/ inventory slot set limit
 * The server's creative-inventory slot packet handler rejects stacks whose count exceeds 64.
 * This lifts that ceiling to Config.maxStackSize.
 */
@Mixin(targets = "net/minecraft/class_3244")
public abstract class ServerGamePacketListenerImplMixin
{
  /**
   * require = 1 makes mixin application fail if no constant 64 is found in the handler, instead of
   * quietly keeping the old limit.
   */
  @ModifyConstant(method = "method_12070(Lnet/minecraft/class_2873;)V", constant = @Constant(intValue = 64), require = 1)
  private int biggerstacks$creativeSlotLimit(int original)
  {
    return Config.maxStackSize;
  }
}
