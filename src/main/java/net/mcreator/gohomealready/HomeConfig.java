/*
 * Declares the mod's common config values on one shared builder and registers the built spec
 * during mod construction. Static fields initialise in source order, so the top-level values are
 * defined first and the static block then adds the nested gameMaster section. Only after that does
 * SPEC build the builder. The other classes call get() on these values at use time, so they see
 * whatever the loaded config currently holds.
 */
package net.mcreator.gohomealready;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLConstructModEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Common config for go_home_already. Registered from here (not the mod
 * constructor) during FMLConstructModEvent on the mod bus.
 */
@EventBusSubscriber(modid = GoHomeAlreadyMod.MODID, bus = EventBusSubscriber.Bus.MOD)
public class HomeConfig {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue ENABLE_SETHOME =
            BUILDER.comment("Enable /sethome").define("enableSetHome", true);
    public static final ModConfigSpec.BooleanValue ENABLE_HOME =
            BUILDER.comment("Enable /home teleport").define("enableHome", true);
    public static final ModConfigSpec.BooleanValue ENABLE_BED =
            BUILDER.comment("Enable /bed and /tobed").define("enableBed", true);
    public static final ModConfigSpec.BooleanValue ENABLE_DELHOME =
            BUILDER.comment("Enable /delhome").define("enableDelHome", true);
    public static final ModConfigSpec.BooleanValue ENABLE_BACK =
            BUILDER.comment("Enable /back").define("enableBack", true);
    public static final ModConfigSpec.BooleanValue BACK_ON_DEATH =
            BUILDER.comment("Record the death spot so /back returns to it")
                    .define("backOnDeath", true);
    public static final ModConfigSpec.IntValue DELHOME_CONFIRM_SECONDS =
            BUILDER.comment("Seconds a player has to repeat /delhome to confirm the delete"
                            + " (0 = no confirmation)")
                    .defineInRange("delHomeConfirmSeconds", 0, 0, 300);

    /**
     * defineInRange takes default, minimum and maximum, so the cooldown defaults to 5 seconds and
     * can be set up to 86400, one day.
     */
    public static final ModConfigSpec.IntValue COOLDOWN_SECONDS =
            BUILDER.comment("Cooldown in seconds for teleport commands (0 = none)")
                    .defineInRange("cooldownSeconds", 5, 0, 86400);
    /**
     * Compared through ServerPlayer.hasPermissions in HomeCooldown and HomeTeleport. At 0 every
     * player passes that check, so nobody waits; at the default 2, operators skip both the
     * cooldown and the warmup.
     */
    public static final ModConfigSpec.IntValue BYPASS_LEVEL =
            BUILDER.comment("Permission level that skips the teleport cooldown and warmup (0 = nobody waits)")
                    .defineInRange("bypassLevel", 2, 0, 4);
    /**
     * With the default of 0, HomeTeleport teleports at once and the two cancel options below have
     * no effect.
     */
    public static final ModConfigSpec.IntValue WARMUP_SECONDS =
            BUILDER.comment("Seconds to stand still before a teleport completes (0 = instant)")
                    .defineInRange("warmupSeconds", 0, 0, 60);
    public static final ModConfigSpec.BooleanValue WARMUP_CANCEL_ON_MOVE =
            BUILDER.comment("Cancel a warming up teleport when the player moves")
                    .define("warmupCancelOnMove", true);
    public static final ModConfigSpec.BooleanValue WARMUP_CANCEL_ON_DAMAGE =
            BUILDER.comment("Cancel a warming up teleport when the player takes damage")
                    .define("warmupCancelOnDamage", true);

    public static final ModConfigSpec.BooleanValue GM_ENABLED;
    public static final ModConfigSpec.IntValue GM_PERMISSION_LEVEL;
    public static final ModConfigSpec.BooleanValue GM_ADMIN_ENABLED;

    static {
        // push nests the following keys, giving gameMaster.enabled, gameMaster.permissionLevel and
        // gameMaster.administration.enabled. The two enabled keys do not clash because their paths
        // differ, and each push is matched by a pop before build.
        BUILDER.push("gameMaster");
        GM_ENABLED =
                BUILDER.comment("Master switch for /gohome gamemaster (off by default)")
                        .define("enabled", false);
        GM_PERMISSION_LEVEL =
                BUILDER.comment("Permission level required for gamemaster commands")
                        .defineInRange("permissionLevel", 2, 0, 4);
        BUILDER.push("administration");
        GM_ADMIN_ENABLED =
                BUILDER.comment("Enable sethome/clearhome/clearbed admin commands")
                        .define("enabled", true);
        BUILDER.pop();
        BUILDER.pop();
    }

    /**
     * Must stay below the static block, because placing it above would build the spec before the
     * gameMaster values are defined.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    @SubscribeEvent
    static void register(FMLConstructModEvent event) {
        // Looks up this mod's container by id and throws if it is absent, so registration can
        // never be skipped quietly.
        ModContainer modContainer = ModList.get().getModContainerById(GoHomeAlreadyMod.MODID)
                .orElseThrow(() -> new IllegalStateException("go_home_already container not found"));
        modContainer.registerConfig(ModConfig.Type.COMMON, SPEC);
    }
}
