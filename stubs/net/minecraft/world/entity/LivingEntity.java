// Stand-in for Minecraft: an entity with health.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private float health = 20;

    protected LivingEntity(String name, Level level) {
        super(name, level);
    }

    public float getHealth() {
        return health;
    }

    /**
     * Unclamped here, while Minecraft clamps to zero and max health.
     */
    public void setHealth(float health) {
        this.health = health;
    }
}
