// Stand-in for Minecraft: the server's levels, players and command dispatcher; what it prints goes to log.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Messages go to this swappable consumer, standard out by default, where Minecraft writes through
 * its logger.
 */
public class MinecraftServer {
    public Consumer<String> log = System.out::println;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final PlayerList playerList = new PlayerList();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();

    public MinecraftServer() {
        // All three levels exist from construction here, while Minecraft creates them as the world
        // loads.
        for (ResourceKey<Level> dimension : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            levels.put(dimension, new ServerLevel(this, dimension));
        }
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    // The console: permission level 4 at the world spawn, no entity.
    public CommandSourceStack createCommandSourceStack() {
        BlockPos spawn = overworld().getSharedSpawnPos();
        return new CommandSourceStack(this, "Server", null, new Vec3(spawn.getX(), spawn.getY(), spawn.getZ()),
                overworld(), 4);
    }
}
