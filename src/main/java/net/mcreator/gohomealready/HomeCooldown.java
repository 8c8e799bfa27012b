package net.mcreator.gohomealready;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** Per-player teleport cooldown, shared by every teleport. In-memory only. */
@EventBusSubscriber
public final class HomeCooldown {
    private HomeCooldown() {}

    /**
     * Cleared on logout, so relogging resets a player's cooldown.
     */
    private static final Map<UUID, Long> LAST_USE = new HashMap<>();

    /**
     * Returns true (and tells the player why) if the cooldown blocks this player. Players at or
     * above the bypass permission level are never blocked. Config is read live.
     */
    public static boolean blocked(CommandSourceStack source, ServerPlayer player) {
        int cd = HomeConfig.COOLDOWN_SECONDS.get();
        if (cd <= 0 || player.hasPermissions(HomeConfig.BYPASS_LEVEL.get())) return false;
        Long last = LAST_USE.get(player.getUUID());
        if (last == null) return false;
        // cd is widened to long before multiplying, so the 86400 s maximum (8.64e13 ns) cannot
        // overflow int. nanoTime is monotonic, so wall-clock changes don't shorten or extend the
        // wait.
        long remaining = last + cd * 1_000_000_000L - System.nanoTime();
        if (remaining <= 0) return false;
        // Rounds up: 1.2 s left shows "2s", exactly 3.0 s shows "3s", so the player never sees
        // "0s".
        long secs = (remaining + 999_999_999L) / 1_000_000_000L;
        source.sendFailure(Component.literal("Wait " + secs + "s before using that again."));
        return true;
    }

    /** Record a successful teleport; starts the cooldown window. */
    public static void record(ServerPlayer player) {
        // Called only when a teleport actually happens, so a cancelled warmup doesn't start the
        // cooldown.
        LAST_USE.put(player.getUUID(), System.nanoTime());
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        LAST_USE.remove(event.getEntity().getUUID());
    }
}
