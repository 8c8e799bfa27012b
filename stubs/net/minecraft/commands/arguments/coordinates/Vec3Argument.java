// Stand-in for Minecraft: three coordinates, each a number, ~ or ~N relative to the source's position.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

public class Vec3Argument implements ArgumentType<Vec3Argument.Coordinates> {
    public interface Coordinates {
        Vec3 getPosition(CommandSourceStack source);
    }

    public static Vec3Argument vec3() {
        return new Vec3Argument();
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        double[] value = new double[3];
        boolean[] relative = new boolean[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0 && reader.canRead()) reader.skip();
            String word = reader.readUnquotedString();
            relative[i] = word.startsWith("~");
            String number = relative[i] ? word.substring(1) : word;
            try {
                // Whole numbers are used as given, while Minecraft's vec3() adds 0.5 to a whole
                // absolute x or z; ^ local coordinates fail here.
                value[i] = relative[i] && number.isEmpty() ? 0 : Double.parseDouble(number);
            } catch (NumberFormatException e) {
                throw new CommandSyntaxException("Expected a coordinate, got '" + word + "'");
            }
        }
        return source -> {
            Vec3 from = source.getPosition();
            return new Vec3((relative[0] ? from.x : 0) + value[0], (relative[1] ? from.y : 0) + value[1],
                    (relative[2] ? from.z : 0) + value[2]);
        };
    }

    public static Vec3 getVec3(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, Coordinates.class).getPosition(context.getSource());
    }
}
