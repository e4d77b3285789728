// Stand-in for Minecraft's NBT compound (class_2487): named tags, written as type, name, value and a closing zero.
package net.minecraft;

import io.netty.buffer.ByteBuf;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_2487 implements Tag {
    private final Map<String, Tag> entries = new LinkedHashMap<>();

    public void put(String key, Tag tag) {
        entries.put(key, tag);
    }

    public void putString(String key, String value) {
        put(key, new StringTag(value));
    }

    public void method_10567(String key, byte value) {
        put(key, new ByteTag(value));
    }

    public void method_10569(String key, int value) {
        put(key, new class_2497(value));
    }

    public void method_10551(String key) {
        entries.remove(key);
    }

    /**
     * Type 99 matches nothing here, where Minecraft treats 99 as any numeric tag.
     */
    public boolean method_10573(String key, int type) {
        Tag tag = entries.get(key);
        return tag != null && tag.type() == type;
    }

    public Tag method_10580(String key) {
        return entries.get(key);
    }

    /** The number under the key, 0 when there is none. */
    public int method_10550(String key) {
        Tag tag = entries.get(key);
        return tag instanceof class_2497 number ? number.method_10701() : tag instanceof ByteTag number ? number.value() : 0;
    }

    public String getString(String key) {
        return entries.get(key) instanceof StringTag text ? text.value() : "";
    }

    @Override
    public byte type() {
        return 10;
    }

    @Override
    public void write(ByteBuf out) {
        entries.forEach((key, tag) -> {
            out.writeByte(tag.type());
            Tag.writeString(out, key);
            tag.write(out);
        });
        out.writeByte(0);
    }

    /**
     * No size or nesting-depth limit is checked here, while Minecraft's NBT reader throws past 512
     * levels or past its byte budget.
     */
    static class_2487 read(ByteBuf in) {
        class_2487 compound = new class_2487();
        for (byte type = in.readByte(); type != 0; type = in.readByte()) {
            String key = Tag.readString(in);
            compound.put(key, Tag.read(type, in));
        }
        return compound;
    }
}
