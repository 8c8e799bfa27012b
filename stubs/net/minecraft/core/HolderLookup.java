// Stand-in for Minecraft: lookups of the registries' entries, handed to saved data as it loads and saves.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
