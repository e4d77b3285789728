// Stand-in for Minecraft's play network handler (class_3244), for one player's inventory.
package net.minecraft;

public class class_3244 {
    private final class_1661 inventory;

    public class_3244(class_1661 inventory) {
        this.inventory = inventory;
    }

    /** A creative slot packet: the stack goes into the slot when it is empty or holds at most 64, else it is ignored. */
    public void method_12070(class_2873 packet) {
        class_1799 stack = packet.stack();
        // No creative-mode or slot-range check, unlike the game.
        if (stack.method_7960() || stack.method_7947() <= 64) {
            inventory.setStack(packet.slot(), stack);
        }
    }
}
