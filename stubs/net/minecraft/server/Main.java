// Stand-in for Minecraft: the dedicated server, whose console takes players' commands and the world's events.
package net.minecraft.server;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class Main {
    public static MinecraftServer server;
    // Everyone who joined in this run, online or not.
    private static final Map<String, ServerPlayer> KNOWN = new HashMap<>();

    public static void main(String[] args) throws Exception {
        start(Path.of(args.length > 0 ? args[0] : "run"));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException e) {
                System.out.println("Console closed: " + e.getMessage());
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            long next = System.nanoTime() + 50_000_000L;
            for (String line; (line = lines.poll()) != null; ) {
                if (line.trim().equals("stop")) System.exit(0);
                console(line);
            }
            tick();
            Thread.sleep(Math.max(0, (next - System.nanoTime()) / 1_000_000L));
        }
    }

    // Loads the mod (once per JVM) and starts a server with its commands registered.
    public static MinecraftServer start(Path gameDir) throws Exception {
        ModLoader.load(gameDir);
        server = new MinecraftServer();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getDispatcher()));
        return server;
    }

    public static void tick() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
    }

    // Runs one console line; returns the result of a command, else 0.
    public static int console(String line) {
        // Unlike Minecraft's console, a command needs its leading slash here, a player's command
        // starts with the player's name, and the other words are test actions Minecraft lacks.
        String[] words = line.trim().split(" +");
        try {
            if (words[0].startsWith("/")) return execute(server.createCommandSourceStack(), line.trim());
            if (words.length > 1 && words[1].startsWith("/")) {
                return execute(player(words[0]).createCommandSourceStack(), line.trim().substring(words[0].length()).trim());
            }
            if (words[0].equals("join")) {
                // A rejoining name gets back the same ServerPlayer with its in-memory state, and
                // no logged-in event is posted, whereas Minecraft builds a new player from saved
                // data and NeoForge posts PlayerLoggedInEvent.
                ServerPlayer player = KNOWN.computeIfAbsent(words[1], name -> {
                    ServerPlayer joined = new ServerPlayer(name, server.overworld());
                    BlockPos spawn = server.overworld().getSharedSpawnPos();
                    joined.setPos(spawn.getX(), spawn.getY(), spawn.getZ());
                    return joined;
                });
                if (!server.getPlayerList().getPlayers().contains(player)) server.getPlayerList().getPlayers().add(player);
                return 0;
            }
            ServerPlayer player = player(words[1]);
            switch (words[0]) {
                case "leave" -> {
                    NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
                    server.getPlayerList().getPlayers().remove(player);
                }
                case "op" -> {
                    int level = Integer.parseInt(words[2]);
                    if (level < 0 || level > 4) throw new IllegalArgumentException("permission level is 0 to 4");
                    player.setPermissionLevel(level);
                }
                case "move" -> {
                    player.setLevel(level(words, player));
                    player.setPos(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                }
                case "health" -> player.setHealth(Float.parseFloat(words[2]));
                case "spawnpoint" -> player.setRespawnPosition(level(words, player).dimension(), new BlockPos(
                        Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4])), 0f, true, false);
                // Respawn happens at once, with no respawn screen, at the respawn point or world
                // spawn, without Minecraft's check that the bed is still there.
                case "die" -> {
                    NeoForge.EVENT_BUS.post(new LivingDeathEvent(player));
                    ServerLevel level = server.getLevel(player.getRespawnDimension());
                    BlockPos bed = player.getRespawnPosition();
                    if (level == null || bed == null) {
                        level = server.overworld();
                        bed = level.getSharedSpawnPos();
                    }
                    player.setHealth(20);
                    player.teleportTo(level, bed.getX() + 0.5, bed.getY(), bed.getZ() + 0.5, 0f, 0f);
                }
                case "where" -> server.log.accept(player.getScoreboardName() + " is at " + player.getX() + " " + player.getY()
                        + " " + player.getZ() + " in " + player.level().dimension().location() + ", health " + player.getHealth());
                default -> throw new IllegalArgumentException("unknown console command");
            }
        } catch (RuntimeException e) {
            server.log.accept("Error in '" + line + "': " + e.getMessage());
        }
        return 0;
    }

    private static int execute(CommandSourceStack source, String command) {
        try {
            return server.getDispatcher().execute(command.substring(1), source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
            return 0;
        }
    }

    private static ServerPlayer player(String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) throw new IllegalArgumentException("no player named " + name + " is online");
        return player;
    }

    // The level named by words[5], else the player's own.
    private static ServerLevel level(String[] words, ServerPlayer player) {
        if (words.length < 6) return player.serverLevel();
        ServerLevel level = server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(words[5])));
        if (level == null) throw new IllegalArgumentException("no dimension " + words[5]);
        return level;
    }
}
