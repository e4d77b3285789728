/*
 * Checks the limits produced for items, containers and slots under each mode and under the shulker
 * box, bundle, durability, blacklist and override options. It also checks how a 500 stack spreads
 * over the player inventory. Each case first rewrites the config through TestServer.configure. The
 * helper max reads every limit both from a stack and from the item, so a rule reaching only one of
 * the two paths fails.
 */
package com.example.biggerstacks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1277;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StackLimitTest {
    private static final class_1792 DIRT = class_1802.field_8831;

    private static int max(String id) {
        class_1792 item = class_7923.field_41178.method_10223(class_2960.method_12829(id));
        int max = new class_1799(item).method_7914();
        // The stack's limit and the item's own limit must match.
        assertEquals(max, item.method_7882(), id);
        return max;
    }

    @Test
    void itemLimitsFollowTheRules() throws Exception {
        TestServer.configure("mode = 1");
        // With the options off in mode 1, ordinary items reach 2048 while air stays at 64, and the
        // shulker box, bundle and sword stay at 1.
        assertEquals(List.of(2048, 2048, 2048, 64, 1, 1, 1), List.of(max("minecraft:dirt"), max("minecraft:stick"),
                max("minecraft:ender_pearl"), max("minecraft:air"), max("minecraft:shulker_box"),
                max("minecraft:bundle"), max("minecraft:diamond_sword")));

        // With every option on, the blacklisted dirt drops back to 64, but stick's override of 16
        // still applies, so an override beats the blacklist. The options lift the shulker box,
        // bundle and sword to 2048.
        TestServer.configure("stackShulkerBoxes = true", "stackBundles = true", "stackDurabilityItems = true",
                "blacklist = [\"minecraft:dirt\", \"minecraft:stick\"]",
                "itemOverrides = [\"minecraft:stick=16\", \"foo\", \"minecraft:stick=x\", \"minecraft:nope=5\","
                        + " \"minecraft:stick=0\", \"minecraft:ender_pearl=1\"]");
        assertEquals(List.of(64, 16, 1, 2048, 2048, 2048), List.of(max("minecraft:dirt"), max("minecraft:stick"),
                max("minecraft:ender_pearl"), max("minecraft:shulker_box"), max("minecraft:bundle"),
                max("minecraft:diamond_sword")));
        // Each malformed override (bad syntax, a non-number, an unknown item, a zero) must be
        // logged as a WARN line ending with the raw entry.
        for (String bad : List.of("foo", "minecraft:stick=x", "minecraft:nope=5", "minecraft:stick=0")) {
            assertTrue(TestServer.LOG.stream().anyMatch(line -> line.contains("WARN") && line.endsWith(": " + bad)), bad);
        }

        // In mode 0 the stick override is ignored and stick stays at 64. ender_pearl's 16 comes
        // from no override here.
        TestServer.configure("mode = 0", "itemOverrides = [\"minecraft:stick=16\"]");
        assertEquals(List.of(64, 64, 16), List.of(max("minecraft:dirt"), max("minecraft:stick"),
                max("minecraft:ender_pearl")));

        TestServer.configure("mode = 1");
        // An item registered after the rules were built must still get the mode 1 limit of 2048.
        class_7923.field_41178.register("biggerstacks_test:late", new class_1792(16, 0));
        assertEquals(2048, max("biggerstacks_test:late"));
    }

    @Test
    void containerAndSlotLimitsFollowTheMode() throws Exception {
        int unlimited = Integer.MAX_VALUE;
        // Rows are modes 0 to 2. Columns are a 27-slot class_1277, a class_1661, and a class_1735
        // over each of them checked with dirt. A slot gives the lower of its container's cap and
        // the item's 2048: in mode 1 the inventory is held at 99 while the chest is unlimited.
        int[][] expected = {{64, 64, 64, 64}, {unlimited, 99, 2048, 99}, {unlimited, unlimited, 2048, 2048}};
        for (int mode = 0; mode <= 2; mode++) {
            TestServer.configure("mode = " + mode);
            class_1277 chest = new class_1277(27);
            class_1661 inventory = new class_1661(null);
            class_1799 dirt = new class_1799(DIRT);
            assertArrayEquals(expected[mode], new int[] {chest.method_5444(), inventory.method_5444(),
                    new class_1735(chest, 0, 0, 0).method_7676(dirt),
                    new class_1735(inventory, 0, 0, 0).method_7676(dirt)}, "mode " + mode);
        }
    }

    @Test
    void offeringToThePlayerInventoryUsesItsCap() throws Exception {
        // 500 dirt spreads by the inventory cap: mode 0 gives seven slots of 64 plus 52, mode 1
        // gives five of 99 plus 5, and mode 2 puts all 500 in one slot.
        List<List<Integer>> expected = List.of(List.of(64, 64, 64, 64, 64, 64, 64, 52), List.of(99, 99, 99, 99, 99, 5),
                List.of(500));
        // The carried limit equals the inventory cap in modes 0 and 1 and the item's 2048 in mode
        // 2.
        int[] carried = {64, 99, 2048};
        for (int mode = 0; mode <= 2; mode++) {
            TestServer.configure("mode = " + mode);
            class_1661 inventory = new class_1661(null);
            class_1799 offered = new class_1799(DIRT, 500);
            inventory.method_32338(offered, false);
            List<Integer> slots = new ArrayList<>();
            // Reading stops at the first empty slot, so the expected lists also prove the stacks
            // fill from slot 0 without gaps.
            for (int slot = 0; slot < 36 && !inventory.getStack(slot).method_7960(); slot++) {
                slots.add(inventory.getStack(slot).method_7947());
            }
            assertEquals(expected.get(mode), slots, "mode " + mode);
            // The offered stack must be drained completely in every mode.
            assertTrue(offered.method_7960());
            assertEquals(carried[mode], StackRules.carriedMaxStackSize(new class_1799(DIRT)));
        }
    }
}
