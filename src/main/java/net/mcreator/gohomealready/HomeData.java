/*
 * Persists one compound tag per player in a single saved-data record kept with the overworld.
 * Callers get a player's tag through forPlayer and edit it in place, and save writes the whole
 * map.
 */
package net.mcreator.gohomealready;

import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;

public class HomeData extends SavedData {
    private static final String FILE_ID = "go_home_already_homes";
    private static final String PLAYERS_KEY = "players";

    /**
     * Keys are player UUID strings and values are each player's own compound. save writes this
     * same instance out.
     */
    private final CompoundTag players;

    public HomeData() {
        this.players = new CompoundTag();
    }

    private HomeData(CompoundTag players) {
        this.players = players;
    }

    private static HomeData load(CompoundTag tag, HolderLookup.Provider registries) {
        return new HomeData(tag.getCompound(PLAYERS_KEY));
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.put(PLAYERS_KEY, this.players);
        return tag;
    }

    private static final SavedData.Factory<HomeData> FACTORY = new SavedData.Factory<>(
            HomeData::new,
            HomeData::load,
            null
    );

    public static HomeData get(MinecraftServer server) {
        // Reads the stored record on first use, or creates an empty one if none exists.
        return server.overworld().getDataStorage().computeIfAbsent(FACTORY, FILE_ID);
    }

    public CompoundTag forPlayer(UUID id) {
        String key = id.toString();
        if (!this.players.contains(key)) {
            this.players.put(key, new CompoundTag());
        }
        // Marked dirty on every call, even plain reads, because callers change the returned tag
        // directly.
        setDirty();
        return this.players.getCompound(key);
    }

    public static CompoundTag forPlayer(ServerPlayer player) {
        return get(player.getServer()).forPlayer(player.getUUID());
    }
}
