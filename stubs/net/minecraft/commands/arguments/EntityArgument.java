// Stand-in for Minecraft: a player selector (a name, @a or @s) and the online players it matches.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument players() {
        return new EntityArgument();
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        String selector = reader.readUnquotedString();
        if (selector.isEmpty()) throw new CommandSyntaxException("Expected a player");
        return selector;
    }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        CommandSourceStack source = context.getSource();
        List<ServerPlayer> players = new ArrayList<>();
        for (ServerPlayer player : source.getServer().getPlayerList().getPlayers()) {
            boolean self = player == source.getEntity();
            // Only @a, @s and an exact name match; @p, @r or bracketed filters match no one here,
            // where Minecraft resolves them.
            if (selector.equals("@a") || selector.equals("@s") && self || selector.equals(player.getScoreboardName())) {
                players.add(player);
            }
        }
        if (players.isEmpty()) throw new CommandSyntaxException("No player was found");
        return players;
    }
}
