// Stand-in for Minecraft's PlayerInventory (class_1661): 36 main slots.
package net.minecraft;

import java.util.Arrays;

public class class_1661 implements class_1263 {
    /**
     * Only the 36 main slots, while the game's inventory also holds armor and offhand slots.
     */
    private final class_1799[] main = new class_1799[36];

    /** The player is not read here. */
    public class_1661(class_1657 player) {
        Arrays.fill(main, class_1799.field_8037);
    }

    public class_1799 getStack(int slot) {
        return main[slot];
    }

    public void setStack(int slot, class_1799 stack) {
        main[slot] = stack;
    }

    /** Fills slots holding the same item that have room, then empty ones; what does not fit stays in the stack. */
    public void method_32338(class_1799 stack, boolean notifiesClient) {
        for (boolean emptySlots : new boolean[] {false, true}) {
            for (int i = 0; i < main.length && !stack.method_7960(); i++) {
                class_1799 held = main[i];
                if (emptySlots ? !held.method_7960() : held.method_7960() || held.method_7909() != stack.method_7909()) {
                    continue;
                }
                int moved = Math.min(stack.method_7914() - held.method_7947(), stack.method_7947());
                if (moved > 0) {
                    if (held.method_7960()) {
                        held = main[i] = new class_1799(stack.method_7909(), 0);
                    }
                    held.setCount(held.method_7947() + moved);
                    stack.setCount(stack.method_7947() - moved);
                }
            }
        }
    }
}
