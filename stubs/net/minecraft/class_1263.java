// Stand-in for Minecraft's Inventory (class_1263): the per-slot stack limit of a container.
package net.minecraft;

public interface class_1263 {
    default int method_5444() {
        return 64;
    }
}
