// Stand-in for Minecraft: a named thing in a level, with a position, rotation and persistent data.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final UUID uuid = UUID.randomUUID();
    private final String name;
    private final CompoundTag persistentData = new CompoundTag();
    private Level level;
    private double x, y, z;
    private float yRot, xRot;

    protected Entity(String name, Level level) {
        this.name = name;
        this.level = level;
    }

    public UUID getUUID() {
        return uuid;
    }

    /**
     * Gives the given name for every entity, while in Minecraft only players use a name and other
     * entities their UUID string.
     */
    public String getScoreboardName() {
        return name;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public MinecraftServer getServer() {
        return level.getServer();
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }
}
