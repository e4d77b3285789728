// Stand-in for Minecraft's ItemStack (class_1799): an item, a count and an optional tag.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);

    private final class_1792 item;
    private int field_8031;
    private class_2487 tag;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.field_8031 = count;
    }

    /** Reads {@code id}, the byte {@code Count} and {@code tag}. */
    public class_1799(class_2487 nbt) {
        this(class_7923.field_41178.method_10223(class_2960.method_12829(nbt.getString("id"))),
                (byte) nbt.method_10550("Count"));
        if (nbt.method_10580("tag") instanceof class_2487 compound) {
            this.tag = compound;
        }
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    public int method_7947() {
        return field_8031;
    }

    public void setCount(int count) {
        this.field_8031 = count;
    }

    public boolean method_7960() {
        return item == null || item == class_1802.field_8162 || field_8031 <= 0;
    }

    public int method_7914() {
        return method_7909().method_7882();
    }

    public class_2487 method_7969() {
        return tag;
    }

    public void method_7980(class_2487 tag) {
        this.tag = tag;
    }

    /** Writes {@code id}, the byte {@code Count} and {@code tag}. */
    public class_2487 method_7953(class_2487 nbt) {
        nbt.putString("id", class_7923.field_41178.method_10221(method_7909()).toString());
        nbt.method_10567("Count", (byte) field_8031);
        if (tag != null) {
            // The stack's own compound is stored, not a copy, so later edits to either show in
            // both; Minecraft's ItemStack writes a copy of its tag.
            nbt.put("tag", tag);
        }
        return nbt;
    }
}
