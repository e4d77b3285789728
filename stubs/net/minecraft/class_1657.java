// Stand-in for Minecraft's PlayerEntity (class_1657): a plain player type.
package net.minecraft;

public class class_1657 {
}
