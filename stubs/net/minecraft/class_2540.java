// Stand-in for Minecraft's PacketByteBuf (class_2540): game values over a netty ByteBuf.
package net.minecraft;

import io.netty.buffer.ByteBuf;

public class class_2540 {
    private final ByteBuf buf;

    public class_2540(ByteBuf buf) {
        this.buf = buf;
    }

    public boolean readBoolean() {
        return buf.readBoolean();
    }

    public int readInt() {
        return buf.readInt();
    }

    public ByteBuf writeBoolean(boolean value) {
        return buf.writeBoolean(value);
    }

    public ByteBuf writeInt(int value) {
        return buf.writeInt(value);
    }

    /**
     * Writes the raw id as a fixed four-byte int, where Minecraft writes a VarInt.
     */
    public <T> void method_42065(class_2359<T> registry, T value) {
        buf.writeInt(registry.getRawId(value));
    }

    public <T> T method_42064(class_2359<T> registry) {
        return registry.get(buf.readInt());
    }

    /** Writes a compound, or one zero byte for null. */
    public class_2540 method_10794(class_2487 nbt) {
        if (nbt == null) {
            buf.writeByte(0);
        } else {
            buf.writeByte(nbt.type());
            nbt.write(buf);
        }
        return this;
    }

    public class_2487 method_10798() {
        return buf.readByte() == 0 ? null : class_2487.read(buf);
    }

    /** Writes an item stack with its count as one byte. */
    public class_2540 method_10793(class_1799 stack) {
        if (stack.method_7960()) {
            writeBoolean(false);
        } else {
            writeBoolean(true);
            method_42065(class_7923.field_41178, stack.method_7909());
            buf.writeByte(stack.method_7947());
            method_10794(stack.method_7909().method_7887() ? stack.method_7969() : null);
        }
        return this;
    }

    public class_1799 method_10819() {
        if (!readBoolean()) {
            return class_1799.field_8037;
        }
        class_1799 stack = new class_1799(method_42064(class_7923.field_41178), buf.readByte());
        stack.method_7980(method_10798());
        return stack;
    }
}
