package net.mcreator.gohomealready;

import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

public class HomeData extends class_18 {
    /**
     * Saved data is looked up by this name and by PLAYERS_KEY on load, so renaming either leaves
     * earlier saves unread.
     */
    private static final String FILE_ID = "go_home_already_homes";
    private static final String PLAYERS_KEY = "players";

    private final class_2487 players;

    public HomeData() {
        this.players = new class_2487();
    }

    private HomeData(class_2487 players) {
        this.players = players;
    }

    private static HomeData load(class_2487 tag, class_7225.class_7874 registries) {
        return new HomeData(tag.method_10562(PLAYERS_KEY));
    }

    @Override
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 registries) {
        tag.method_10566(PLAYERS_KEY, this.players);
        return tag;
    }

    private static final class_18.class_8645<HomeData> FACTORY = new class_18.class_8645<>(
            HomeData::new,
            HomeData::load,
            null
    );

    public static HomeData get(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(FACTORY, FILE_ID);
    }

    public class_2487 forPlayer(UUID id) {
        String key = id.toString();
        // Each player is keyed by the UUID's string form; an empty tag is stored on first lookup.
        if (!this.players.method_10545(key)) {
            this.players.method_10566(key, new class_2487());
        }
        // Called on every lookup, even when no entry was added.
        method_80();
        return this.players.method_10562(key);
    }

    public static class_2487 forPlayer(class_3222 player) {
        return get(player.method_5682()).forPlayer(player.method_5667());
    }
}
