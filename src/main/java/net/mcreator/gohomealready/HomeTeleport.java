/*
 * Sends every teleport of the mod through request, which first applies HomeCooldown and then
 * either calls execute at once or queues a Pending entry keyed by the player's UUID. After each
 * server tick, onServerTick walks the queue. It drops an entry whose player is offline, or who
 * moved or lost health while the matching cancel option is on, and calls execute when the
 * countdown reaches zero. execute stores the departure spot with HomeBack.record, moves the player
 * and starts the cooldown, so a cancelled warmup starts no cooldown.
 */
package net.mcreator.gohomealready;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Unified, cancellable, delayed player teleport. Ticks a short countdown; depending on config,
 * moving or taking damage during the countdown cancels the teleport.
 */
@EventBusSubscriber
public final class HomeTeleport {
    /** How far a player may drift (in blocks, squared) before the warmup is cancelled. */
    private static final double MOVE_TOLERANCE_SQR = 0.25;

    private HomeTeleport() {}

    /**
     * Holds at most one pending teleport per player: request refuses a second one while an entry
     * exists, and logout or a missing player removes it.
     */
    private static final Map<UUID, Pending> PENDING = new HashMap<>();

    private static final class Pending {
        final CommandSourceStack source;
        final ServerLevel level;
        final double x, y, z;
        final String successMessage;
        final double fromX, fromY, fromZ;
        float health;
        int ticksLeft;

        Pending(CommandSourceStack source, ServerPlayer player, ServerLevel level,
                double x, double y, double z, String successMessage, int ticksLeft) {
            this.source = source;
            this.level = level;
            this.x = x;
            this.y = y;
            this.z = z;
            this.successMessage = successMessage;
            // Captured once at request time, so movement is measured from the starting spot rather
            // than the previous tick, and slow drift adds up.
            this.fromX = player.getX();
            this.fromY = player.getY();
            this.fromZ = player.getZ();
            this.health = player.getHealth();
            this.ticksLeft = ticksLeft;
        }
    }

    /**
     * Gate a teleport behind the cooldown, then either teleport immediately (warmup off or bypass
     * permission) or start a cancellable warmup. Returns 1 if the teleport was accepted, else 0.
     */
    public static int request(CommandSourceStack source, ServerPlayer player, ServerLevel level,
            double x, double y, double z, String successMessage) {
        if (HomeCooldown.blocked(source, player)) return 0;
        if (PENDING.containsKey(player.getUUID())) {
            source.sendFailure(Component.literal("You are already teleporting."));
            return 0;
        }

        int warmup = HomeConfig.WARMUP_SECONDS.get();
        // A player at the bypass level skips the warmup as well as the cooldown, using the same
        // bypassLevel value.
        if (warmup <= 0 || player.hasPermissions(HomeConfig.BYPASS_LEVEL.get())) {
            execute(source, player, level, x, y, z, successMessage);
        } else {
            // Example: warmupSeconds 3 gives 60 ticks, so the teleport runs on the 60th server
            // tick after the request.
            PENDING.put(player.getUUID(), new Pending(source, player, level, x, y, z,
                    successMessage, warmup * 20));
            source.sendSuccess(() -> Component.literal("Teleporting in " + warmup + "s."), false);
        }
        // Returns 1 for a queued warmup too, so the command counts as successful even if the
        // teleport is later cancelled.
        return 1;
    }

    private static void execute(CommandSourceStack source, ServerPlayer player, ServerLevel level,
            double x, double y, double z, String successMessage) {
        // Remember where we are so /back can return here.
        HomeBack.record(player, player.getX(), player.getY(), player.getZ(),
                player.level().dimension().location().toString());
        // The /back spot is recorded before this call; swapping the two would store the
        // destination instead of the departure.
        player.teleportTo(level, x, y, z, player.getYRot(), player.getXRot());
        HomeCooldown.record(player);
        source.sendSuccess(() -> Component.literal(successMessage), false);
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (PENDING.isEmpty()) return;
        // Explicit iterator so entries can be removed while iterating.
        Iterator<Map.Entry<UUID, Pending>> it = PENDING.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Pending> entry = it.next();
            Pending pending = entry.getValue();
            ServerPlayer player = event.getServer().getPlayerList().getPlayer(entry.getKey());
            // The player is looked up by UUID each tick; an offline player is not in the player
            // list, so the warmup is dropped without a message.
            if (player == null) {
                it.remove();
                continue;
            }
            if (HomeConfig.WARMUP_CANCEL_ON_MOVE.get() && moved(player, pending)) {
                it.remove();
                player.sendSystemMessage(Component.literal("Teleport cancelled, you moved."));
                continue;
            }
            if (HomeConfig.WARMUP_CANCEL_ON_DAMAGE.get() && player.getHealth() < pending.health) {
                it.remove();
                player.sendSystemMessage(Component.literal("Teleport cancelled, you took damage."));
                continue;
            }
            // The baseline only rises. Example: a warmup starts at 14 health and the player
            // regenerates to 16, so the baseline becomes 16 and dropping to 15 cancels even though
            // that is above the start.
            pending.health = Math.max(pending.health, player.getHealth());
            // Pre-decrement: with ticksLeft at 1 the teleport runs on this tick, and the entry is
            // removed before execute.
            if (--pending.ticksLeft <= 0) {
                it.remove();
                execute(pending.source, player, pending.level, pending.x, pending.y, pending.z,
                        pending.successMessage);
            }
        }
    }

    private static boolean moved(ServerPlayer player, Pending pending) {
        double dx = player.getX() - pending.fromX;
        double dy = player.getY() - pending.fromY;
        double dz = player.getZ() - pending.fromZ;
        // Compares squared distance to avoid a square root; 0.25 means half a block, so moving 0.4
        // along x and 0.4 along z gives 0.32 and cancels.
        return dx * dx + dy * dy + dz * dz > MOVE_TOLERANCE_SQR;
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        PENDING.remove(event.getEntity().getUUID());
    }
}
