// Stand-in for Minecraft's creative inventory slot packet (class_2873).
package net.minecraft;

public record class_2873(int slot, class_1799 stack) {
}
