// Stand-in for Minecraft's Items (class_1802): the few vanilla items the mod's rules need.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = register("minecraft:air", new class_1792(64, 0));
    public static final class_1792 field_8831 = register("minecraft:dirt", new class_1792(64, 0));

    static {
        // Only these seven items exist here, unlike Minecraft's hundreds, so other ids read as
        // air.
        register("minecraft:ender_pearl", new class_1792(16, 0));
        register("minecraft:diamond_sword", new class_1792(1, 1561));
        register("minecraft:shulker_box", new class_1747(new class_2480(), 1));
        register("minecraft:bundle", new class_5537());
        register("minecraft:stick", new class_1792(64, 0));
    }

    private class_1802() {
    }

    private static class_1792 register(String id, class_1792 item) {
        return class_7923.field_41178.register(id, item);
    }
}
