// Stand-in for Minecraft's SimpleInventory (class_1277): a container of a given size.
package net.minecraft;

import java.util.Arrays;

public class class_1277 implements class_1263 {
    private final class_1799[] stacks;

    public class_1277(int size) {
        this.stacks = new class_1799[size];
        Arrays.fill(stacks, class_1799.field_8037);
    }
}
