package net.mcreator.gohomealready;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod(GoHomeAlreadyMod.MODID)
public class GoHomeAlreadyMod {
    /**
     * Also the key HomeConfig uses to look up this mod's container when registering the config.
     */
    public static final String MODID = "go_home_already";

    public GoHomeAlreadyMod(IEventBus modEventBus) {
        // The other classes register themselves via @EventBusSubscriber. Config is registered
        // from HomeConfig (an @EventBusSubscriber with a FMLConstructModEvent listener).
    }
}
