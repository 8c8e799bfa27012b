// Stand-in for Brigadier: registers command trees and runs an input through them.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        Command<S> command = find(roots, new StringReader(input), source, arguments, null);
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return command.run(new CommandContext<>(source, arguments));
    }

    // The command of the node where the input ends, trying each allowed child in turn; null if none.
    private Command<S> find(List<ArgumentBuilder<S, ?>> children, StringReader reader, S source,
            Map<String, Object> arguments, Command<S> here) {
        if (!reader.canRead()) return here;
        // Children are tried in registration order and the first whose subtree ends on a command
        // wins; Brigadier instead takes only a literal that matches the word, ignoring argument
        // siblings.
        for (ArgumentBuilder<S, ?> child : children) {
            if (!child.getRequirement().test(source)) continue;
            int start = reader.getCursor();
            try {
                if (child.parse(reader, arguments) && (!reader.canRead() || reader.peek() == ' ')) {
                    if (reader.canRead()) reader.skip();
                    Command<S> command = find(child.getArguments(), reader, source, arguments, child.getCommand());
                    if (command != null) return command;
                }
            } catch (CommandSyntaxException e) {
                // not this child: try the next
            }
            reader.setCursor(start);
        }
        return null;
    }
}
