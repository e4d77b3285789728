// Stand-in for Minecraft's Block: a plain type that block items point at.
package net.minecraft;

public class Block {
}
