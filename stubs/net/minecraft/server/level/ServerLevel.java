// Stand-in for Minecraft: a dimension on the server, with the world spawn at 0 64 0.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(server, dimension);
    }

    /**
     * Always 0 64 0 here, while Minecraft reads the spawn from level data.
     */
    public BlockPos getSharedSpawnPos() {
        return new BlockPos(0, 64, 0);
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }
}
