package com.example.biggerstacks.mixin;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2359;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Wire-format fix for >127 item counts.
 *
 * Minecraft's {@code class_2540} encodes a {@code class_1799} stack as:
 * - boolean "present"
 * - the item's registry id
 * - item count => vanilla: byte
 * - the NBT tag, if the item syncs it
 *
 * By default we can't manage counts > 127 on the wire.
 * This mixin replaces the encoding and decoding logic for item stack sync
 * and writes the count as a full INT.
 */
@Mixin(class_2540.class)
public abstract class FriendlyByteBufMixin
{
  @Shadow
  public abstract boolean readBoolean();

  @Shadow
  public abstract <T> T method_42064(class_2359<T> holder);

  @Shadow
  public abstract int readInt();

  @Shadow
  public abstract class_2487 method_10798();

  @Shadow
  public abstract ByteBuf writeBoolean(boolean b);

  @Shadow
  public abstract void method_42065(class_2359<?> entry, Object value);

  @Shadow
  public abstract ByteBuf writeInt(int value);

  @Shadow
  public abstract class_2540 method_10794(class_2487 nbt);

  @Overwrite
  public class_2540 method_10793(class_1799 stack)
  {
    if (stack.method_7960())
    {
      this.writeBoolean(false);
    }
    else
    {
      this.writeBoolean(true);
      class_1792 item = stack.method_7909();
      this.method_42065(class_7923.field_41178, item);
      // A full int replaces the vanilla byte, so the reader must call readInt at the same position
      // or every later field shifts.
      this.writeInt(stack.method_7947());
      class_2487 compoundTag = null;
      // The tag is sent only when either item flag is set; otherwise a null tag is passed to
      // method_10794.
      if (item.method_7846() || item.method_7887())
      {
        compoundTag = stack.method_7969();
      }

      this.method_10794(compoundTag);
    }

    return (class_2540) (Object) this;
  }

  @Overwrite
  public class_1799 method_10819()
  {
    if (this.readBoolean())
    {
      class_1792 item = this.method_42064(class_7923.field_41178);
      // This must mirror the writer's field order: present flag, registry id, int count, tag. A
      // peer reading a byte here would misread the rest.
      int count = this.readInt();
      class_1799 stack = new class_1799(item, count);
      stack.method_7980(this.method_10798());
      return stack;
    }
    else
    {
      // Absent stacks decode to the shared empty constant, not a new instance.
      return class_1799.field_8037;
    }
  }
}
