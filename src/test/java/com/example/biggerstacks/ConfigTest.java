/*
 * Checks how Config parses a hand-written file, that save and load round-trip, and that editing
 * the file on disk makes the watcher reload the rules. Values are set through
 * TestServer.configure, which writes the file and waits for the reload. load and save are then
 * also called directly against the same path.
 */
package com.example.biggerstacks;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.class_1277;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ConfigTest {
    @Test
    void loadReadsHandWrittenFilesAndFallsBack() throws Exception {
        // One line per parser case: a comment, a section header, an out-of-range mode with a
        // trailing comment, a non-number, TRUE in capitals, a word other than true, an unknown
        // key, an empty key, a blacklist with quotes, mixed case and a trailing comma, and a bare,
        // unbracketed override.
        TestServer.configure("# comment", "[general]", "mode = 5 # clamped", "maxStackSize = many",
                "stackShulkerBoxes = TRUE", "stackBundles = yes", "color = red", "= 3",
                "blacklist = [\"Minecraft:Dirt\", minecraft:stick, ]", "itemOverrides = minecraft:stick=16");
        // mode = 5 is clamped to 2 and its # comment ignored; many falls back to 2048, and yes
        // counts as false.
        assertEquals(2, Config.mode);
        assertEquals(2048, Config.maxStackSize);
        assertTrue(Config.stackShulkerBoxes);
        assertFalse(Config.stackBundles);
        // Entries are unquoted and lowercased, the empty entry after the last comma is dropped,
        // and the single override still becomes a one-item list.
        assertEquals(List.of("minecraft:dirt", "minecraft:stick"), Config.blacklist);
        assertEquals(List.of("minecraft:stick=16"), Config.itemOverrides);

        // 0 is raised to 1, but a mode too large for an int falls back to the default 1 instead of
        // being clamped to 2.
        TestServer.configure("maxStackSize = 0", "mode = 99999999999");
        assertEquals(1, Config.maxStackSize);
        assertEquals(1, Config.mode);

        Files.delete(Config.getPath());
        Config.load();
        assertEquals(1, Config.mode);
        assertEquals(2048, Config.maxStackSize);
    }

    @Test
    void saveWritesWhatLoadReadsBack() throws Exception {
        TestServer.configure("mode = 1");
        int before = TestServer.reloads();
        // These values differ from both the file and the defaults, so the load below can only
        // return them if save wrote them.
        Config.mode = 0;
        Config.maxStackSize = 777;
        Config.stackDurabilityItems = true;
        Config.blacklist = List.of("minecraft:dirt");
        Config.itemOverrides = List.of("minecraft:stick=16", "minecraft:ender_pearl=1");
        Config.save();
        // Waiting here keeps the watcher's reload of the saved file from landing after the fields
        // are overwritten below.
        TestServer.awaitReload(before);
        // Every field is overwritten before load, so each assertion proves the value came from the
        // file.
        Config.mode = 2;
        Config.maxStackSize = 5;
        Config.stackDurabilityItems = false;
        Config.blacklist = List.of();
        Config.itemOverrides = List.of();
        Config.load();
        assertEquals(0, Config.mode);
        assertEquals(777, Config.maxStackSize);
        assertTrue(Config.stackDurabilityItems);
        assertEquals(List.of("minecraft:dirt"), Config.blacklist);
        assertEquals(List.of("minecraft:stick=16", "minecraft:ender_pearl=1"), Config.itemOverrides);
    }

    @Test
    void editingTheFileReloadsTheRules() throws Exception {
        TestServer.configure("mode = 1");
        // mode 1 gives Integer.MAX_VALUE here; after the edit to mode 0 it must be 64. The sleep
        // gives the watcher time to see the write.
        assertEquals(Integer.MAX_VALUE, new class_1277(1).method_5444());
        int from = TestServer.LOG.size();
        Files.write(Config.getPath(), List.of("mode = 0"));
        Thread.sleep(2000);
        // Only log lines written after the edit count, so an older reload message cannot pass the
        // check.
        assertTrue(TestServer.LOG.subList(from, TestServer.LOG.size()).stream()
                .anyMatch(line -> line.contains("配置已热重载:mode = 0, maxStackSize = 2048")));
        assertEquals(64, new class_1277(1).method_5444());
    }
}
