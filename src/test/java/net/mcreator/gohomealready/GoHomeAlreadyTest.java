/*
 * Drives the mod through Main's console as an operator would: start() writes a partial config,
 * loads the mod and sends the server's log to LOG. Each test then feeds lines to run(), which
 * clears LOG first so said() and at() see only that line's output, and returns the command's
 * result, or 0 for console-only lines and input that fails to parse. set() changes a config value
 * for one test and restoreConfig() puts it back afterwards. The server, its players and the game
 * directory last for the whole class, so each test joins new players through join().
 */
package net.mcreator.gohomealready;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.ModConfigSpec;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the mod on the stand-in server as Main does, one console line at a time. */
class GoHomeAlreadyTest {
    @TempDir
    static Path gameDir;
    /**
     * Receives every line the server logs; run() empties it before each console line.
     */
    static final List<String> LOG = new ArrayList<>();
    /**
     * Counts joins over all tests so names never repeat; every player who leaves later rejoins, so
     * it also equals the number online.
     */
    static int players;
    /**
     * A fresh list for each test, as JUnit makes a new instance per test method.
     */
    final List<Runnable> undo = new ArrayList<>();

    @BeforeAll
    static void start() throws Exception {
        // gameMaster.enabled is set in the file; the loader adds every other key
        Files.createDirectories(gameDir.resolve("config"));
        // configFileIsWrittenWithEveryKey expects enableHome to read back as true and
        // cooldownSeconds as 5, so loading must replace the string and the negative number.
        Files.writeString(gameDir.resolve("config/go_home_already-common.toml"),
                "enableHome = \"yes\"\ncooldownSeconds = -1\n[gameMaster]\nenabled = true\n");
        Main.start(gameDir).log = LOG::add;
    }

    @AfterEach
    void restoreConfig() {
        // set() inserts at the front, so the newest change is undone first and a value set twice
        // ends at its pre-test value.
        undo.forEach(Runnable::run);
    }

    <T> void set(ModConfigSpec.ConfigValue<T> value, T to) {
        T old = value.get();
        undo.add(0, () -> value.set(old));
        value.set(to);
    }

    static String join() {
        String name = "P" + ++players;
        run("join " + name);
        return name;
    }

    static int run(String line) {
        LOG.clear();
        return Main.console(line);
    }

    static void ticks(int count) {
        for (int i = 0; i < count; i++) Main.tick();
    }

    static void said(String line) {
        assertTrue(LOG.contains(line), () -> "expected " + line + " in " + LOG);
    }

    static void at(String name, String where) {
        run("where " + name);
        // Prefix match, so callers may leave out the dimension and the trailing health.
        assertTrue(LOG.get(0).startsWith(name + " is at " + where), LOG.get(0));
    }

    static ServerPlayer player(String name) {
        return Main.server.getPlayerList().getPlayerByName(name);
    }

    @Test
    void setHomeThenHomeFromAnotherDimension() {
        String p = join();
        assertEquals(0, run(p + " /home"));
        said("[" + p + "] (failed) No home set. Use /sethome first.");
        run("move " + p + " 5 65 7");
        assertEquals(1, run(p + " /sethome"));
        said("[" + p + "] Home set!");
        // The dimension is the sixth word; /home must cross back to the overworld with the exact,
        // uncentred coordinates.
        run("move " + p + " 100 70 -20 minecraft:the_nether");
        assertEquals(1, run(p + " /home"));
        said("[" + p + "] Teleported home!");
        at(p, "5.0 65.0 7.0 in minecraft:overworld");
    }

    @Test
    void delHomeAtOnceOrAfterConfirmation() {
        String p = join();
        run(p + " /delhome");
        said("[" + p + "] (failed) You have no home to delete.");
        run(p + " /sethome");
        assertEquals(1, run(p + " /delhome"));
        said("[" + p + "] Home deleted.");
        assertFalse(SetHome.hasHome(player(p)));

        set(HomeConfig.DELHOME_CONFIRM_SECONDS, 30);
        run(p + " /sethome");
        assertEquals(0, run(p + " /delhome"));
        said("[" + p + "] (failed) Run /delhome again within 30s to delete your home.");
        assertTrue(SetHome.hasHome(player(p)));
        assertEquals(1, run(p + " /delhome"));
        assertFalse(SetHome.hasHome(player(p)));

        run(p + " /sethome");
        run(p + " /delhome");
        // A /sethome between two /delhome calls restarts confirmation, so the second /delhome
        // still returns 0.
        run(p + " /sethome");
        assertEquals(0, run(p + " /delhome"));
        assertTrue(SetHome.hasHome(player(p)));
    }

    @Test
    void bedGoesToRespawnPointOrWorldSpawn() {
        String p = join();
        // /bed is expected to centre on the block and add 0.5 to Y: 10 64 -3 becomes 10.5 64.5
        // -2.5.
        run("spawnpoint " + p + " 10 64 -3 minecraft:the_nether");
        assertEquals(1, run(p + " /bed"));
        said("[" + p + "] Teleported to bed!");
        at(p, "10.5 64.5 -2.5 in minecraft:the_nether");
        String q = join();
        run("move " + q + " 9 9 9 minecraft:the_end");
        // With no respawn point q goes to world spawn (0, 64, 0), centred the same way, even from
        // the End.
        run(q + " /tobed");
        at(q, "0.5 64.5 0.5 in minecraft:overworld");
    }

    @Test
    void backAfterTeleportAndDeath() {
        set(HomeConfig.COOLDOWN_SECONDS, 0);
        String p = join();
        run(p + " /back");
        said("[" + p + "] (failed) Nowhere to go back to.");
        run(p + " /sethome");
        run("move " + p + " 100 70 -20 minecraft:the_nether");
        run(p + " /home");
        assertEquals(1, run(p + " /back"));
        said("[" + p + "] Teleported back!");
        at(p, "100.0 70.0 -20.0 in minecraft:the_nether");

        // No sixth word keeps p in the nether; the death there must become the /back target.
        run("move " + p + " 7 80 7");
        run("die " + p);
        run(p + " /back");
        at(p, "7.0 80.0 7.0 in minecraft:the_nether");

        set(HomeConfig.BACK_ON_DEATH, false);
        run("move " + p + " 1 2 3");
        run("die " + p);
        run(p + " /back");
        at(p, "0.5 64.0 0.5 in minecraft:overworld");
    }

    @Test
    void warmupTeleportsOnItsLastTickUnlessCancelled() {
        set(HomeConfig.WARMUP_SECONDS, 1);
        set(HomeConfig.COOLDOWN_SECONDS, 0);
        String p = join();
        run(p + " /sethome");
        run("move " + p + " 3 64 0");
        assertEquals(1, run(p + " /home"));
        said("[" + p + "] Teleporting in 1s.");
        assertEquals(0, run(p + " /home"));
        said("[" + p + "] (failed) You are already teleporting.");
        // One second is 20 ticks: after 19 p has not moved, and the 20th teleports to the home set
        // at spawn.
        ticks(19);
        at(p, "3.0 64.0 0.0");
        ticks(1);
        said("[" + p + "] Teleported home!");
        at(p, "0.0 64.0 0.0");

        run(p + " /back");
        // A 0.6-block move during the warmup is enough to cancel; the 20 further ticks show no
        // teleport happens later.
        run("move " + p + " 0.6 64 0");
        ticks(1);
        said("[" + p + "] Teleport cancelled, you moved.");
        ticks(20);
        at(p, "0.6 64.0 0.0");

        run(p + " /back");
        // The first tick sees 25 health, the next 22; that drop is what must count as damage.
        run("health " + p + " 25");
        ticks(1);
        run("health " + p + " 22");
        ticks(1);
        said("[" + p + "] Teleport cancelled, you took damage.");

        run(p + " /back");
        // Logging out must drop the pending warmup, so after rejoining and 20 ticks p is still in
        // place.
        run("leave " + p);
        run("join " + p);
        ticks(20);
        at(p, "0.6 64.0 0.0");

        run("op " + p + " 2");
        run(p + " /back");
        said("[" + p + "] Teleported back!");
    }

    @Test
    void cooldownHoldsUntilLogoutOrBypass() {
        String p = join();
        run(p + " /sethome");
        assertEquals(1, run(p + " /home"));
        assertEquals(0, run(p + " /home"));
        said("[" + p + "] (failed) Wait 5s before using that again.");
        // Logging out clears the 5s cooldown; then level 2 bypasses it and a zero cooldown turns
        // it off.
        run("leave " + p);
        run("join " + p);
        assertEquals(1, run(p + " /home"));
        run("op " + p + " 2");
        assertEquals(1, run(p + " /home"));
        run("op " + p + " 0");
        set(HomeConfig.COOLDOWN_SECONDS, 0);
        assertEquals(1, run(p + " /home"));
    }

    @Test
    void gameMasterTree() {
        set(HomeConfig.COOLDOWN_SECONDS, 0);
        String p = join();
        String q = join();
        String clear = "/gohome gamemaster clearhome " + q;
        set(HomeConfig.GM_ENABLED, false);
        // Whether the branch is off or the source lacks the level, the test expects the same reply
        // as for an unknown word.
        run(clear);
        said("[Server] (failed) Unknown or incomplete command");
        set(HomeConfig.GM_ENABLED, true);
        set(HomeConfig.GM_ADMIN_ENABLED, false);
        run(clear);
        said("[Server] (failed) Unknown or incomplete command");
        set(HomeConfig.GM_ADMIN_ENABLED, true);
        run(p + " " + clear);
        said("[" + p + "] (failed) Unknown or incomplete command");

        assertEquals(players, run("/gohome gamemaster sethome @a"));
        assertTrue(SetHome.hasHome(player(p)));
        run("op " + p + " 2");
        run("move " + p + " 5 70 5 minecraft:the_end");
        // Without coordinates the home is p's own spot, including p's dimension.
        assertEquals(1, run(p + " /gohome gamemaster sethome " + q));
        run(q + " /home");
        at(q, "5.0 70.0 5.0 in minecraft:the_end");
        // ~1 ~ 3 against p at 5 70 5 gives 6 70 3.
        run(p + " /gohome gamemaster sethome " + q + " ~1 ~ 3");
        run(q + " /home");
        at(q, "6.0 70.0 3.0 in minecraft:the_end");

        assertEquals(1, run(clear));
        said("[Server] Cleared home for 1 player(s).");
        assertFalse(SetHome.hasHome(player(q)));
        run("spawnpoint " + q + " 10 64 10");
        // clearbed drops q's respawn point, so /bed falls back to world spawn.
        run("/gohome gamemaster clearbed " + q);
        run(q + " /bed");
        at(q, "0.5 64.5 0.5 in minecraft:overworld");
        run("/gohome gamemaster clearhome Nobody");
        said("[Server] (failed) No player was found");
    }

    @Test
    void configFileIsWrittenWithEveryKey() throws Exception {
        CommentedConfig file = new TomlParser().parse(
                Files.readString(gameDir.resolve("config/go_home_already-common.toml")));
        for (String key : ("enableSetHome enableHome enableBed enableDelHome enableBack backOnDeath delHomeConfirmSeconds"
                + " cooldownSeconds bypassLevel warmupSeconds warmupCancelOnMove warmupCancelOnDamage gameMaster.enabled"
                + " gameMaster.permissionLevel gameMaster.administration.enabled").split(" ")) {
            assertNotNull(file.getComment(key), key);
        }
        assertEquals(true, file.get("enableHome"));
        assertEquals(5, (int) file.<Integer>get("cooldownSeconds"));
        assertTrue(HomeConfig.GM_ENABLED.get() && HomeConfig.GM_ADMIN_ENABLED.get());
        String p = join();
        run("/gohome gamemaster clearhome " + p);
        said("[Server] Cleared home for 1 player(s).");
    }

    @Test
    void disabledCommandsAndConsoleAreRefused() {
        String p = join();
        Map<ModConfigSpec.BooleanValue, String> commands = Map.of(HomeConfig.ENABLE_SETHOME, "/sethome",
                HomeConfig.ENABLE_HOME, "/home", HomeConfig.ENABLE_DELHOME, "/delhome",
                HomeConfig.ENABLE_BACK, "/back", HomeConfig.ENABLE_BED, "/tobed");
        commands.forEach((enabled, command) -> {
            // The console source has no entity, so each command refuses it.
            run(command);
            said("[Server] (failed) Only players can use this command.");
            set(enabled, false);
            assertEquals(0, run(p + " " + command));
            said("[" + p + "] (failed) This command is disabled.");
        });
    }

    @Test
    void missingDimensionIsRefused() {
        String p = join();
        // Writes a home and a /back point in a dimension the server does not have.
        SetHome.writeHome(player(p), 1, 2, 3, "minecraft:gone");
        run(p + " /home");
        said("[" + p + "] (failed) Your home dimension no longer exists.");
        HomeBack.record(player(p), 1, 2, 3, "minecraft:gone");
        run(p + " /back");
        said("[" + p + "] (failed) That dimension no longer exists.");
    }
}
