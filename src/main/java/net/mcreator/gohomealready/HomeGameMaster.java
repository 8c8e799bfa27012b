/*
 * Adds admin subcommands under /gohome gamemaster that set or clear the stored home of selected
 * players, or clear their respawn point. The requires check reads the config through two guarded
 * helpers, so before the config is loaded the branch is treated as disabled and needs permission
 * level 2. The two sethome forms differ only in where the position comes from, and both pass it to
 * applyHome, which writes through SetHome.writeHome. Every handler returns the number of players
 * it changed.
 */
package net.mcreator.gohomealready;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Optional GM admin tree: /gohome gamemaster sethome|clearhome|clearbed <targets>. The whole
 * gamemaster branch is hidden unless gameMaster.enabled and gameMaster.administration.enabled
 * are both on and the source has the configured permission level.
 */
@EventBusSubscriber
public class HomeGameMaster {
    @SubscribeEvent
    public static void registerCommand(RegisterCommandsEvent event) {
        event.getDispatcher().register(
                Commands.literal("gohome").then(
                        Commands.literal("gamemaster")
                                .requires(src -> src.hasPermission(gmPermission()) && gmEnabled())
                                .then(Commands.literal("sethome")
                                        .then(Commands.argument("targets", EntityArgument.players())
                                                .executes(HomeGameMaster::setHomeHere)
                                                .then(Commands.argument("position", Vec3Argument.vec3())
                                                        .executes(HomeGameMaster::setHomeAt))))
                                .then(Commands.literal("clearhome")
                                        .then(Commands.argument("targets", EntityArgument.players())
                                                .executes(HomeGameMaster::clearHome)))
                                .then(Commands.literal("clearbed")
                                        .then(Commands.argument("targets", EntityArgument.players())
                                                .executes(HomeGameMaster::clearBed)))));
    }

    /**
     * Both switches must be on, so with gameMaster.enabled at its default of false the branch
     * stays hidden whatever administration.enabled says.
     */
    private static boolean gmEnabled() {
        try {
            return HomeConfig.GM_ENABLED.get() && HomeConfig.GM_ADMIN_ENABLED.get();
        } catch (IllegalStateException e) {
            return false; // config not loaded yet — deny safely
        }
    }

    private static int gmPermission() {
        try {
            return HomeConfig.GM_PERMISSION_LEVEL.get();
        } catch (IllegalStateException e) {
            return 2; // config not loaded yet — require op-level, not zero
        }
    }

    private static int setHomeHere(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        // Uses the source's own position, so every target gets the spot where the command runner
        // stands, not its own position.
        Vec3 pos = source.getPosition();
        String dim = source.getLevel().dimension().location().toString();
        return applyHome(context, pos, dim);
    }

    private static int setHomeAt(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        Vec3 pos = Vec3Argument.getVec3(context, "position");
        // Only the coordinates come from the argument; the dimension is still the source's, so a
        // home set from the Overworld lands in the Overworld even for a target standing in another
        // dimension.
        String dim = source.getLevel().dimension().location().toString();
        return applyHome(context, pos, dim);
    }

    private static int applyHome(CommandContext<CommandSourceStack> context, Vec3 pos, String dim)
            throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        // getPlayers throws a CommandSyntaxException when the selector matches no player, so no
        // success message is sent for an empty match.
        Collection<ServerPlayer> targets = EntityArgument.getPlayers(context, "targets");
        for (ServerPlayer p : targets) SetHome.writeHome(p, pos.x, pos.y, pos.z, dim);
        int count = targets.size();
        // Passing true also broadcasts the message to operators; with @a matching three players
        // this reports 3 and the command returns 3.
        source.sendSuccess(() -> Component.literal("Set home for " + count + " player(s)."), true);
        return count;
    }

    private static int clearHome(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        Collection<ServerPlayer> targets = EntityArgument.getPlayers(context, "targets");
        for (ServerPlayer p : targets) SetHome.clearHome(p);
        int count = targets.size();
        source.sendSuccess(() -> Component.literal("Cleared home for " + count + " player(s)."), true);
        return count;
    }

    private static int clearBed(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        Collection<ServerPlayer> targets = EntityArgument.getPlayers(context, "targets");
        // Only the respawn point changes here; the home stored through SetHome is left as it is.
        for (ServerPlayer p : targets) {
            // A null position clears the respawn point.
            p.setRespawnPosition(Level.OVERWORLD, null, 0f, false, false);
        }
        int count = targets.size();
        source.sendSuccess(() -> Component.literal("Cleared respawn point for " + count + " player(s)."), true);
        return count;
    }
}
