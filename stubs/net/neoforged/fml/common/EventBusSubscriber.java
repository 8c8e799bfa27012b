// Stand-in for FML: marks a class whose static @SubscribeEvent methods the loader registers.
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber {
    // Empty: the mod the class is found in.
    String modid() default "";

    Bus bus() default Bus.GAME;

    enum Bus {
        // NeoForge.EVENT_BUS
        GAME,
        // the mod's own bus
        MOD
    }
}
