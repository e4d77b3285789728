// Stand-in for Minecraft's SimpleInventory (class_1277): a container of a given size.
package net.minecraft;

public class class_1277 implements class_1263 {
    /** The slots themselves are not needed here. */
    public class_1277(int size) {
    }
}
