// Stand-in for Minecraft's BlockItem (class_1747): an item that places its block.
package net.minecraft;

public class class_1747 extends class_1792 {
    private final Block block;

    public class_1747(Block block, int maxCount) {
        super(maxCount, 0);
        this.block = block;
    }

    public Block method_7711() {
        return block;
    }
}
