// Stand-in for Minecraft's Identifier (class_2960): "namespace:path", equal by its text.
package net.minecraft;

public record class_2960(String text) {
    /** Parses "namespace:path" (no colon means minecraft); null when a character is not allowed. */
    public static class_2960 method_12829(String id) {
        int colon = id.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        String path = id.substring(colon + 1);
        // Empty parts give null, while the game reads ":stone" as minecraft:stone.
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            return null;
        }
        return new class_2960(namespace + ":" + path);
    }

    @Override
    public String toString() {
        return text;
    }
}
