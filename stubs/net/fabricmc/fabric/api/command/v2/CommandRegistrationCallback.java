// Stand-in for Fabric API's CommandRegistrationCallback, fired once by the stand-in server.
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2168;
import net.minecraft.class_2170;

@FunctionalInterface
public interface CommandRegistrationCallback {
    Event<CommandRegistrationCallback> EVENT = new Event<>(listeners -> (dispatcher, registryAccess, environment) -> {
        for (CommandRegistrationCallback listener : listeners) {
            listener.register(dispatcher, registryAccess, environment);
        }
    });

    /** The registry access is the game's; nothing here reads it. */
    void register(CommandDispatcher<class_2168> dispatcher, Object registryAccess,
            class_2170.RegistrationEnvironment environment);
}
