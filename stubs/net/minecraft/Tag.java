// Stand-in for Minecraft's NBT element: a value that knows its type id and writes itself in binary.
package net.minecraft;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public interface Tag {
    byte type();

    void write(ByteBuf out);

    /**
     * Only byte, int, string and compound type ids are read here, and any other id throws, though
     * Minecraft's NBT also has short, long, float, double, list and array tags.
     */
    static Tag read(byte type, ByteBuf in) {
        return switch (type) {
            case 1 -> new ByteTag(in.readByte());
            case 3 -> new class_2497(in.readInt());
            case 8 -> new StringTag(readString(in));
            case 10 -> class_2487.read(in);
            default -> throw new IllegalArgumentException("Unknown tag type " + type);
        };
    }

    static void writeString(ByteBuf out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.writeShort(bytes.length);
        out.writeBytes(bytes);
    }

    static String readString(ByteBuf in) {
        return in.readCharSequence(in.readUnsignedShort(), StandardCharsets.UTF_8).toString();
    }

    record ByteTag(byte value) implements Tag {
        @Override
        public byte type() {
            return 1;
        }

        @Override
        public void write(ByteBuf out) {
            out.writeByte(value);
        }
    }

    record StringTag(String value) implements Tag {
        @Override
        public byte type() {
            return 8;
        }

        @Override
        public void write(ByteBuf out) {
            writeString(out, value);
        }
    }
}
