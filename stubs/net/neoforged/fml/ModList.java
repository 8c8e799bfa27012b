// Stand-in for FML: the mods the loader has loaded.
package net.neoforged.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    /**
     * Holds only the one mod that ModLoader.load adds, so there are no Minecraft or NeoForge
     * entries.
     */
    final Map<String, ModContainer> containers = new HashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    public Optional<ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(containers.get(modId));
    }
}
