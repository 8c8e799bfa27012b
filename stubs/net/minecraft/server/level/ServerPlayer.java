// Stand-in for Minecraft: a player on the server, with a respawn point; teleports and messages are printed.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    private ResourceKey<Level> respawnDimension = Level.OVERWORLD;
    private BlockPos respawnPosition;

    public ServerPlayer(String name, ServerLevel level) {
        super(name, level);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public ResourceKey<Level> getRespawnDimension() {
        return respawnDimension;
    }

    public BlockPos getRespawnPosition() {
        return respawnPosition;
    }

    // A null position clears the respawn point.
    public void setRespawnPosition(ResourceKey<Level> dimension, BlockPos position, float angle, boolean forced,
            boolean sendMessage) {
        // The angle, forced and sendMessage arguments are ignored here, while Minecraft stores the
        // first two and can tell the player.
        respawnPosition = position;
        respawnDimension = position == null ? Level.OVERWORLD : dimension;
    }

    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        setLevel(level);
        setPos(x, y, z);
        setRot(yRot, xRot);
        getServer().log.accept(getScoreboardName() + " is at " + x + " " + y + " " + z + " in "
                + level.dimension().location());
    }

    /**
     * Logs the text instead of sending it to the client.
     */
    public void sendSystemMessage(Component message) {
        getServer().log.accept("[" + getScoreboardName() + "] " + message.getString());
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(getServer(), getScoreboardName(), this, position(), serverLevel(),
                getPermissionLevel());
    }
}
