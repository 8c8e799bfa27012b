// Stand-in for Minecraft: a named tag map; a missing key reads as 0, "" or a new empty tag.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> tags = new HashMap<>();

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public void remove(String key) {
        tags.remove(key);
    }

    /**
     * This stub takes only a CompoundTag, unlike Minecraft's put, which takes any Tag.
     */
    public void put(String key, CompoundTag tag) {
        tags.put(key, tag);
    }

    public void putDouble(String key, double value) {
        tags.put(key, value);
    }

    public void putString(String key, String value) {
        tags.put(key, value);
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public double getDouble(String key) {
        return tags.get(key) instanceof Double value ? value : 0;
    }

    public String getString(String key) {
        return tags.get(key) instanceof String value ? value : "";
    }
}
