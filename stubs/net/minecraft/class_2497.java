// Stand-in for Minecraft's NBT int (class_2497).
package net.minecraft;

import io.netty.buffer.ByteBuf;

public record class_2497(int value) implements Tag {
    public int method_10701() {
        return value;
    }

    @Override
    public byte type() {
        return 3;
    }

    @Override
    public void write(ByteBuf out) {
        out.writeInt(value);
    }
}
