// Stand-in for Minecraft's Item (class_1792): max count and max damage given at construction.
package net.minecraft;

public class class_1792 {
    private final int maxCount;
    private final int maxDamage;

    public class_1792(int maxCount, int maxDamage) {
        this.maxCount = maxCount;
        this.maxDamage = maxDamage;
    }

    public int method_7882() {
        return maxCount;
    }

    public int method_7841() {
        return maxDamage;
    }

    public boolean method_7846() {
        return maxDamage > 0;
    }

    /** Whether the stack's tag is synced to clients. */
    public boolean method_7887() {
        return true;
    }
}
