/*
 * Lets a player go back with /back to a stored spot, which is either a death position written by
 * onDeath or the pre-teleport position that HomeTeleport.execute writes through record. All four
 * values sit under the back keys in the compound returned by SetHome.getPersistedData. back reads
 * them again and hands them to HomeTeleport.request, so /back passes through the same cooldown and
 * warmup as other teleports. Because that teleport itself records the spot it leaves, repeated
 * /back calls alternate between two places.
 */
package net.mcreator.gohomealready;

import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * /back — return to your last death spot (or the position before your last teleport).
 * Stored in the same persisted player data as {@link SetHome}.
 */
@EventBusSubscriber
public class HomeBack {
    /**
     * The four keys are always written together by record, so back tests only backX to decide
     * whether a spot exists.
     */
    public static final String KEY_X = "backX";
    public static final String KEY_Y = "backY";
    public static final String KEY_Z = "backZ";
    public static final String KEY_DIM = "backDim";

    @SubscribeEvent
    public static void registerCommand(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("back").executes(HomeBack::back));
    }

    private static int back(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        if (!HomeConfig.ENABLE_BACK.get()) {
            source.sendFailure(Component.literal("This command is disabled."));
            return 0;
        }
        if (!(source.getEntity() instanceof ServerPlayer player)) {
            source.sendFailure(Component.literal("Only players can use this command."));
            return 0;
        }

        CompoundTag data = SetHome.getPersistedData(player);
        if (!data.contains(KEY_X)) {
            source.sendFailure(Component.literal("Nowhere to go back to."));
            return 0;
        }
        // The dimension is stored as its id string and turned back into a level key here; if no
        // loaded level matches that key, getLevel returns null and the command fails instead of
        // teleporting.
        ResourceKey<Level> dimKey = ResourceKey.create(Registries.DIMENSION,
                ResourceLocation.parse(data.getString(KEY_DIM)));
        ServerLevel target = player.getServer().getLevel(dimKey);
        if (target == null) {
            source.sendFailure(Component.literal("That dimension no longer exists."));
            return 0;
        }

        return HomeTeleport.request(source, player, target,
                data.getDouble(KEY_X), data.getDouble(KEY_Y), data.getDouble(KEY_Z),
                "Teleported back!");
    }

    /** Remember the death position so /back returns to it. */
    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        // record also checks enableBack, so with /back disabled no death is stored even when
        // backOnDeath is on.
        if (!HomeConfig.BACK_ON_DEATH.get()) return;
        if (event.getEntity() instanceof ServerPlayer player) {
            record(player, player.getX(), player.getY(), player.getZ(), player.level().dimension().location().toString());
        }
    }

    /** Record an arbitrary spot (used by HomeTeleport to capture the pre-teleport position). */
    public static void record(ServerPlayer player, double x, double y, double z, String dim) {
        // Each call overwrites the previous spot, so only the most recent death or teleport origin
        // is kept.
        if (!HomeConfig.ENABLE_BACK.get()) return;
        CompoundTag data = SetHome.getPersistedData(player);
        data.putDouble(KEY_X, x);
        data.putDouble(KEY_Y, y);
        data.putDouble(KEY_Z, z);
        data.putString(KEY_DIM, dim);
    }
}
