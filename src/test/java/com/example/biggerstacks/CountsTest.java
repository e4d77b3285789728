/*
 * Checks four things. Stack counts beyond the usual range survive the packet buffer and NBT.
 * Creative slot packets respect the configured maxStackSize. ItemStackHandler's slot limit is
 * lifted only when maxStackSize is above 8192. StackFormat.formatCount picks the right suffix.
 */
package com.example.biggerstacks;

import com.tiviacz.travelersbackpack.inventory.handler.ItemStackHandler;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2873;
import net.minecraft.class_3244;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CountsTest {
    @Test
    void largeStacksSurviveThePacketBuffer() {
        // The Damage tag checks that the large count does not disturb the stack's tag. The empty
        // stack written after it must still read back empty, so the reader consumes exactly what
        // was written.
        class_2487 tag = new class_2487();
        tag.method_10569("Damage", 3);
        class_1799 stack = new class_1799(class_1802.field_8831, 5000);
        stack.method_7980(tag);
        class_2540 buf = new class_2540(Unpooled.buffer());
        buf.method_10793(stack);
        buf.method_10793(class_1799.field_8037);
        class_1799 read = buf.method_10819();
        assertEquals(class_1802.field_8831, read.method_7909());
        assertEquals(5000, read.method_7947());
        assertEquals(3, read.method_7969().method_10550("Damage"));
        assertTrue(buf.method_10819().method_7960());
    }

    @Test
    void largeCountsSurviveNbt() {
        // The 300 count leaves a Count entry and a BiggerStacks:Count entry, and the stack read
        // from that tag has 300 again.
        class_2487 large = new class_1799(class_1802.field_8831, 300).method_7953(new class_2487());
        assertTrue(large.method_10573("Count", 1) && large.method_10573("BiggerStacks:Count", 3));
        assertEquals(300, new class_1799(large).method_7947());

        // A stale BiggerStacks:Count in a reused tag must be removed when the stack has only 100,
        // or reading would give 300.
        class_2487 small = new class_2487();
        small.method_10569("BiggerStacks:Count", 300);
        new class_1799(class_1802.field_8831, 100).method_7953(small);
        assertNull(small.method_10580("BiggerStacks:Count"));
        assertEquals(100, new class_1799(small).method_7947());

        // A tag whose own Count holds 300 as an int must also load as 300.
        class_2487 intCount = new class_1799(class_1802.field_8831).method_7953(new class_2487());
        intCount.method_10569("Count", 300);
        assertEquals(300, new class_1799(intCount).method_7947());
    }

    @Test
    void creativeSlotPacketsFollowMaxStackSize() throws Exception {
        // At 2048 a 1000 stack fits. After max 500, the same packet for slot 1 must leave the slot
        // empty rather than clip it to 500.
        TestServer.configure("maxStackSize = 2048");
        class_1661 inventory = new class_1661(null);
        new class_3244(inventory).method_12070(new class_2873(0, new class_1799(class_1802.field_8831, 1000)));
        assertEquals(1000, inventory.getStack(0).method_7947());

        // Counted before the command, so awaitReload waits for the reload its save triggers and
        // not an earlier one.
        int before = TestServer.reloads();
        TestServer.run("biggerstacks max 500");
        TestServer.awaitReload(before);
        new class_3244(inventory).method_12070(new class_2873(1, new class_1799(class_1802.field_8831, 1000)));
        assertTrue(inventory.getStack(1).method_7960());
    }

    @Test
    void backpackSlotsAreUnlimitedOnlyAbove8192() throws Exception {
        for (int max : List.of(8192, 10000)) {
            TestServer.configure("maxStackSize = " + max);
            // 8192 itself keeps the handler's own 64; only 10000 lifts the slot limit to
            // Integer.MAX_VALUE.
            assertEquals(max > 8192 ? Integer.MAX_VALUE : 64, new ItemStackHandler().getSlotLimit(0));
        }
    }

    @Test
    void formatCountUsesSuffixes() {
        // Results keep three significant digits and drop trailing zeros: 1000 is 1K, 10240 is
        // 10.2K, 108200 is 108K and 1234000000 is 1.23B, while 999 takes no suffix.
        assertEquals(List.of("999", "1K", "10.2K", "108K", "12.5M", "1.23B"),
                List.of(999, 1000, 10240, 108200, 12500000, 1234000000).stream().map(StackFormat::formatCount).toList());
    }
}
