// Stand-in for Minecraft: the kinds of stored data that are upgraded from older versions.
package net.minecraft.util.datafix;

public enum DataFixTypes {
}
