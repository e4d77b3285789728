package com.example.biggerstacks;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.DedicatedServer;
import net.minecraft.class_2168;

import static org.junit.jupiter.api.Assertions.assertTrue;

/** One server per test JVM, started as the README's start command does; its log lines are recorded. */
final class TestServer {
    /**
     * The watcher thread appends while tests stream the list, so a copy-on-write list is used.
     */
    static final List<String> LOG = new CopyOnWriteArrayList<>();
    static final List<String> FEEDBACK = new CopyOnWriteArrayList<>();
    static final class_2168 CONSOLE = new class_2168(4, FEEDBACK::add);
    static final CommandDispatcher<class_2168> DISPATCHER;

    static {
        // Set before the server starts so its startup lines are recorded; only println(String) is
        // captured.
        System.setErr(new PrintStream(System.err, true) {
            @Override
            public void println(String line) {
                LOG.add(line);
                super.println(line);
            }
        });
        try {
            // The server must start from defaults, whatever an earlier run left behind.
            Files.deleteIfExists(Config.getPath());
            DISPATCHER = DedicatedServer.start();
        } catch (Exception e) {
            // Any start failure fails every test that touches this class.
            throw new ExceptionInInitializerError(e);
        }
    }

    private TestServer() {
    }

    static void run(String command) throws CommandSyntaxException {
        DISPATCHER.execute(command, CONSOLE);
    }

    static boolean logged(String text) {
        return LOG.stream().anyMatch(line -> line.contains(text));
    }

    static int reloads() {
        // Counts every reload line so far; callers compare against a count taken before their
        // change.
        return (int) LOG.stream().filter(line -> line.contains("配置已热重载")).count();
    }

    /** Writes the config file and waits for the watcher to reload it. */
    static void configure(String... lines) throws Exception {
        int before = reloads();
        Files.write(Config.getPath(), List.of(lines));
        awaitReload(before);
    }

    /** Waits for a reload after {@code before}, then until the watcher has been quiet for a while. */
    static void awaitReload(int before) throws InterruptedException {
        // Up to 100 × 50 ms = 5 s for the first reload.
        for (int i = 0; i < 100 && reloads() == before; i++) {
            Thread.sleep(50);
        }
        assertTrue(reloads() > before, "the config watcher did not reload");
        // Then wait in 700 ms steps until the count stops changing, so extra reloads from the same
        // write finish before the test goes on.
        for (int count = -1; count != reloads(); ) {
            count = reloads();
            Thread.sleep(700);
        }
    }
}
