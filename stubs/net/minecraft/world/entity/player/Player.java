// Stand-in for Minecraft: a player, with a permission level.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    /**
     * A plain field, default 0, while Minecraft takes it from the server's operator list.
     */
    private int permissionLevel;

    protected Player(String name, Level level) {
        super(name, level);
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }
}
