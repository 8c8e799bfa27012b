/*
 * Registers /bed and /tobed as two names for one handler that sends the player to their respawn
 * point, or to the overworld's shared spawn when no respawn position is set or its dimension has
 * no loaded level. It is gated by the ENABLE_BED switch and hands the move to
 * HomeTeleport.request, the same path /home uses.
 */
package net.mcreator.gohomealready;

import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber
public class ToBed {

	@SubscribeEvent
	public static void registerCommand(RegisterCommandsEvent event) {
		event.getDispatcher().register(Commands.literal("bed").executes(ToBed::toBed));
		event.getDispatcher().register(Commands.literal("tobed").executes(ToBed::toBed));
	}

	private static int toBed(CommandContext<CommandSourceStack> context) {
		CommandSourceStack source = context.getSource();
		if (!HomeConfig.ENABLE_BED.get()) {
			source.sendFailure(Component.literal("This command is disabled."));
			return 0;
		}
		if (source.getEntity() instanceof ServerPlayer player) {
			ResourceKey<Level> dimKey = player.getRespawnDimension();
			ServerLevel target = player.getServer().getLevel(dimKey);
			BlockPos bed = player.getRespawnPosition();
			// Either part missing sends the player to the overworld spawn instead of failing.
			if (target == null || bed == null) {
				target = player.getServer().overworld();
				bed = target.getSharedSpawnPos();
			}
			// Adding 0.5 centres on the block, so a position of (10, 64, -3) becomes (10.5, 64.5,
			// -2.5).
			return HomeTeleport.request(source, player, target, bed.getX() + 0.5, bed.getY() + 0.5, bed.getZ() + 0.5, "Teleported to bed!");
		}
		source.sendFailure(Component.literal("Only players can use this command."));
		return 0;
	}

}
