/*
 * Registers /sethome, /home and /delhome and stores one home per player as X, Y, Z and a dimension
 * id inside a "PlayerPersisted" compound of the player's persistent data. /sethome writes the
 * current position, /home reads it back and resolves the dimension before passing the teleport to
 * HomeTeleport.request, and /delhome can require a second call within a configured number of
 * seconds. That confirmation is tracked in a static map from UUID to request time, which /sethome
 * and logout also clear. Each command checks its config switch first, then that the source is a
 * player.
 */
package net.mcreator.gohomealready;

import com.mojang.brigadier.context.CommandContext;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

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
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber
public class SetHome {

	public static final String KEY_X = "homeX";
	public static final String KEY_Y = "homeY";
	public static final String KEY_Z = "homeZ";
	public static final String KEY_DIM = "homeDim";

	/**
	 * Holds the System.nanoTime() of a player's first /delhome; an entry lives until it is
	 * consumed, or the player sets a home or logs out.
	 */
	private static final Map<UUID, Long> PENDING_DELETE = new HashMap<>();

	@SubscribeEvent
	public static void registerCommand(RegisterCommandsEvent event) {
		event.getDispatcher().register(Commands.literal("sethome").executes(SetHome::setHome));
		event.getDispatcher().register(Commands.literal("home").executes(SetHome::goHome));
		event.getDispatcher().register(Commands.literal("delhome").executes(SetHome::delHome));
	}

	private static int setHome(CommandContext<CommandSourceStack> context) {
		CommandSourceStack source = context.getSource();
		if (!HomeConfig.ENABLE_SETHOME.get()) {
			source.sendFailure(Component.literal("This command is disabled."));
			return 0;
		}
		if (source.getEntity() instanceof ServerPlayer player) {
			writeHome(player, player.getX(), player.getY(), player.getZ(),
					player.level().dimension().location().toString());
			// A new home cancels any waiting delete, so the next /delhome starts a fresh
			// confirmation instead of removing the home just set.
			PENDING_DELETE.remove(player.getUUID());
			source.sendSuccess(() -> Component.literal("Home set!"), false);
			return 1;
		}
		source.sendFailure(Component.literal("Only players can use this command."));
		return 0;
	}

	private static int goHome(CommandContext<CommandSourceStack> context) {
		CommandSourceStack source = context.getSource();
		if (!HomeConfig.ENABLE_HOME.get()) {
			source.sendFailure(Component.literal("This command is disabled."));
			return 0;
		}
		if (source.getEntity() instanceof ServerPlayer player) {
			CompoundTag data = getPersistedData(player);
			// A home counts as set when KEY_X exists, the same test hasHome uses.
			if (!data.contains(KEY_X)) {
				source.sendFailure(Component.literal("No home set. Use /sethome first."));
				return 0;
			}
			double x = data.getDouble(KEY_X);
			double y = data.getDouble(KEY_Y);
			double z = data.getDouble(KEY_Z);
			// The dimension string saved by setHome, such as "minecraft:the_nether", is parsed
			// back into a level key.
			ResourceKey<Level> dimKey = ResourceKey.create(Registries.DIMENSION,
					ResourceLocation.parse(data.getString(KEY_DIM)));
			ServerLevel target = player.getServer().getLevel(dimKey);
			// A dimension id that the server has no loaded level for yields null here.
			if (target == null) {
				source.sendFailure(Component.literal("Your home dimension no longer exists."));
				return 0;
			}
			return HomeTeleport.request(source, player, target, x, y, z, "Teleported home!");
		}
		source.sendFailure(Component.literal("Only players can use this command."));
		return 0;
	}

	private static int delHome(CommandContext<CommandSourceStack> context) {
		CommandSourceStack source = context.getSource();
		if (!HomeConfig.ENABLE_DELHOME.get()) {
			source.sendFailure(Component.literal("This command is disabled."));
			return 0;
		}
		if (source.getEntity() instanceof ServerPlayer player) {
			if (!hasHome(player)) {
				source.sendFailure(Component.literal("You have no home to delete."));
				return 0;
			}
			int confirmSeconds = HomeConfig.DELHOME_CONFIRM_SECONDS.get();
			// With 0 or fewer seconds the delete is immediate; otherwise the first call records
			// the time and fails, and a second call inside the window deletes, while a late one
			// finds its stale entry removed and opens a new window.
			if (confirmSeconds > 0 && !consumePendingDelete(player, confirmSeconds)) {
				PENDING_DELETE.put(player.getUUID(), System.nanoTime());
				source.sendFailure(Component.literal("Run /delhome again within " + confirmSeconds + "s to delete your home."));
				return 0;
			}
			clearHome(player);
			source.sendSuccess(() -> Component.literal("Home deleted."), false);
			return 1;
		}
		source.sendFailure(Component.literal("Only players can use this command."));
		return 0;
	}

	private static boolean consumePendingDelete(ServerPlayer player, int confirmSeconds) {
		Long asked = PENDING_DELETE.remove(player.getUUID());
		if (asked == null) {
			return false;
		}
		// The long literal makes the product long, so 10 seconds becomes 10_000_000_000 ns without
		// int overflow; nanoTime values are compared by subtraction.
		return System.nanoTime() - asked <= confirmSeconds * 1_000_000_000L;
	}

	@SubscribeEvent
	public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
		// Drops a waiting confirmation so it cannot carry over to the next login.
		PENDING_DELETE.remove(event.getEntity().getUUID());
	}

	/**
	 * Overwrites any earlier home; dim is the dimension id in resource-location form.
	 */
	public static void writeHome(ServerPlayer player, double x, double y, double z, String dim) {
		CompoundTag data = getPersistedData(player);
		data.putDouble(KEY_X, x);
		data.putDouble(KEY_Y, y);
		data.putDouble(KEY_Z, z);
		data.putString(KEY_DIM, dim);
	}

	public static boolean hasHome(ServerPlayer player) {
		return getPersistedData(player).contains(KEY_X);
	}

	/**
	 * Removing all four keys makes hasHome false afterward.
	 */
	public static void clearHome(ServerPlayer player) {
		CompoundTag data = getPersistedData(player);
		data.remove(KEY_X);
		data.remove(KEY_Y);
		data.remove(KEY_Z);
		data.remove(KEY_DIM);
	}

	public static CompoundTag getPersistedData(ServerPlayer player) {
		// Creates the sub-compound on first use so the lookup below always finds a compound to
		// read or write.
		CompoundTag root = player.getPersistentData();
		if (!root.contains("PlayerPersisted")) {
			root.put("PlayerPersisted", new CompoundTag());
		}
		return root.getCompound("PlayerPersisted");
	}

}
