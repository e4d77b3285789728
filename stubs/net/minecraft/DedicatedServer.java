// Stand-in for Minecraft's dedicated server: starts the mods, registers their commands and runs console lines.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.loader.impl.StandInLoader;

import org.slf4j.Logger;

public final class DedicatedServer {
    private static final Logger LOGGER = LogUtils.getLogger();

    private DedicatedServer() {
    }

    /** Registers the items, initializes the mods and returns the dispatcher with their commands. */
    public static CommandDispatcher<class_2168> start() throws ReflectiveOperationException {
        LOGGER.info("Registered {} items", class_7923.field_41178.method_10204());
        StandInLoader.initializeMods();
        CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
        // Passes null where Fabric gives the callback a command registry access.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, class_2170.RegistrationEnvironment.DEDICATED);
        return dispatcher;
    }

    /** Runs each console line as a command at permission level 4 until {@code stop} or the end of input. */
    public static void main(String[] args) throws Exception {
        CommandDispatcher<class_2168> dispatcher = start();
        class_2168 console = new class_2168(4, System.out::println);
        LOGGER.info("Done; type a command, or stop");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            String command = line.trim().startsWith("/") ? line.trim().substring(1) : line.trim();
            if (command.equals("stop")) {
                break;
            }
            if (!command.isEmpty()) {
                try {
                    dispatcher.execute(command, console);
                } catch (CommandSyntaxException e) {
                    System.out.println(e.getMessage());
                }
            }
        }
    }
}
