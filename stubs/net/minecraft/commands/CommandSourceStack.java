// Stand-in for Minecraft: who runs a command, from where, and with which permission level.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final String name;
    private final Entity entity;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, String name, Entity entity, Vec3 position,
            ServerLevel level, int permissionLevel) {
        this.server = server;
        this.name = name;
        this.entity = entity;
        this.position = position;
        this.level = level;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public Entity getEntity() {
        return entity;
    }

    public Vec3 getPosition() {
        return position;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    /**
     * allowLogging is ignored, where Minecraft also tells operators when it is true; every message
     * goes to server.log under the source's name.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        server.log.accept("[" + name + "] " + message.get().getString());
    }

    public void sendFailure(Component message) {
        server.log.accept("[" + name + "] (failed) " + message.getString());
    }
}
