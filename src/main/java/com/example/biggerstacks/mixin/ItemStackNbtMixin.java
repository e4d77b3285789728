package com.example.biggerstacks.mixin;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2497;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * NBT-level fix for >127 item counts.
 *
 * Vanilla's {@code class_1799} uses an internal int field, {@code field_8031}, as the count model.
 * Vanilla's {@code method_7953()} (writeNbt) writes {@code (byte) this.field_8031}, so values >127 will
 * silently wrap.
 *
 * This mixin adds an additional vanilla-ignored key {@value #LARGE_COUNT_KEY} which stores the full int
 * count, and restores {@code field_8031} on load through 2 hooks:
 * - {@code method_7953()} to save the full field_8031 count to the custom key (while keeping the byte "Count" as well)
 * - the NBT ItemStack constructor, to read it back
 */
@Mixin(class_1799.class)
public abstract class ItemStackNbtMixin
{
  /**
   * The vanilla-ignored compound key that preserves the full int count through NBT for numbers >127.
   */
  private static final String LARGE_COUNT_KEY = "BiggerStacks:Count";

  /**
   * Shadowed so both hooks read and write the raw int count directly.
   */
  @Shadow
  private int field_8031;

  /**
   * Save the stack count, keeping the byte "Count" and writing the full count to our custom key
   * only if the count is >127.
   */
  @Inject(method = "method_7953(Lnet/minecraft/class_2487;)Lnet/minecraft/class_2487;", at = @At("TAIL"))
  private void biggerstacks$saveLargeCount(class_2487 compound, CallbackInfoReturnable<class_2487> cir)
  {
    // Preserve vanilla behavior (keep the standard key vanilla writes)
    compound.method_10567("Count", (byte) this.field_8031);

    // For example, 200 casts to byte -56 in "Count", so the int key carries 200. A count of 100
    // stays exact, and any stale key already in the compound is removed.
    if (this.field_8031 > Byte.MAX_VALUE)
    {
      // >127: store exactly at our custom key (which vanilla ignores)
      compound.method_10569(LARGE_COUNT_KEY, this.field_8031);
    }
    else
    {
      // <=127: vanilla's (byte) cast is exact, so don't write junk to our custom key
      compound.method_10551(LARGE_COUNT_KEY);
    }
  }

  /**
   * Load the stack count from the custom key instead of just using vanilla's byte "Count".
   *
   * Prefer our int key when present; otherwise accept an already-int "Count".
   */
  @Inject(method = "<init>(Lnet/minecraft/class_2487;)V", at = @At("TAIL"))
  private void biggerstacks$readLargeCount(class_2487 compound, CallbackInfo ci)
  {
    // INT_TYPE (3) is net.minecraft.nbt.NbtElement.INT_TYPE
    if (compound.method_10573(LARGE_COUNT_KEY, 3))
    {
      // The int key takes priority over "Count", since "Count" holds the wrapped byte for counts
      // above 127.
      this.field_8031 = compound.method_10550(LARGE_COUNT_KEY);
    }
    else if (compound.method_10580("Count") instanceof class_2497 number)
    {
      // Only an int-typed "Count" is taken. A byte "Count" fails the instanceof check, so the
      // count the constructor already set stays.
      this.field_8031 = number.method_10701();
    }
  }
}
