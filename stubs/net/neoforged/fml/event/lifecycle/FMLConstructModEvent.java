// Stand-in for FML: posted on the mod bus once the mod is constructed.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLConstructModEvent extends Event {
}
