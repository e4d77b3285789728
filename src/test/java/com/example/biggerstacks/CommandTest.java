/*
 * Drives the biggerstacks command through TestServer's console source and checks three things:
 * mode and max change both the config file and the live limits at once, get reports the current
 * values, and bad syntax or a source built with 1 instead of the console's 4 is refused. Refused
 * commands must leave Config and the file untouched. Each test first rewrites the file with
 * TestServer.configure and waits for the watcher's reload.
 */
package com.example.biggerstacks;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.class_1277;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2168;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CommandTest {
    @Test
    void modeMaxAndGetChangeTheFileAndTheRules() throws Exception {
        // The file holds only mode = 1, so maxStackSize falls back to 2048. reloads() is counted
        // after configure, so awaitReload below waits for the reload caused by the commands' own
        // save.
        TestServer.configure("mode = 1");
        int before = TestServer.reloads();
        TestServer.run("biggerstacks mode 2");
        TestServer.run("biggerstacks max 5000");
        TestServer.run("biggerstacks get");
        // Only the last three lines are compared because FEEDBACK is shared by every test in the
        // JVM and still holds earlier output.
        assertEquals(List.of("[Bigger Stacks] 堆叠模式已设为 2(0=原版 1=平衡 2=全堆叠)",
                "[Bigger Stacks] 容器堆叠上限已设为 5000",
                "[Bigger Stacks] 当前配置:mode = 2, maxStackSize = 5000"),
                TestServer.FEEDBACK.subList(TestServer.FEEDBACK.size() - 3, TestServer.FEEDBACK.size()));
        List<String> file = Files.readAllLines(Config.getPath());
        assertTrue(file.contains("mode = 2") && file.contains("maxStackSize = 5000"));
        // This is checked before awaitReload, so the command must apply the new limit itself
        // rather than leave it to the watcher.
        assertEquals(5000, new class_1799(class_1802.field_8831).method_7914());
        assertEquals(Integer.MAX_VALUE, new class_1277(1).method_5444());
        TestServer.awaitReload(before);
        // After the watcher has reloaded the saved file the limit is still 5000, so what save
        // wrote and what load reads agree.
        assertEquals(5000, new class_1799(class_1802.field_8831).method_7914());
    }

    @Test
    void outOfRangeBadNumbersUnknownWordsAndLowPermissionAreRefused() throws Exception {
        TestServer.configure("mode = 1");
        // Each line fails for a different reason: mode 3 is outside 0 to 2, x is no number, max 0
        // is out of range, bare biggerstacks and max have no command of their own, and foo matches
        // no child.
        for (String command : List.of("biggerstacks mode 3", "biggerstacks mode x", "biggerstacks max 0",
                "biggerstacks", "biggerstacks foo", "biggerstacks max")) {
            assertThrows(CommandSyntaxException.class, () -> TestServer.run(command), command);
        }
        class_2168 player = new class_2168(1, TestServer.FEEDBACK::add);
        for (String command : List.of("biggerstacks get", "biggerstacks mode 0", "biggerstacks max 64")) {
            // Every subcommand, get included, must be refused for this source.
            assertThrows(CommandSyntaxException.class, () -> TestServer.DISPATCHER.execute(command, player), command);
        }
        // mode stays 1, maxStackSize keeps its 2048 fallback, and the file still holds only the
        // line configure wrote.
        assertEquals(1, Config.mode);
        assertEquals(2048, Config.maxStackSize);
        assertEquals(List.of("mode = 1"), Files.readAllLines(Config.getPath()));
    }
}
