// Stand-in for Travelers Backpack's ItemStackHandler (another mod): only its own slot limit.
package com.tiviacz.travelersbackpack.inventory.handler;

public class ItemStackHandler {
    public int getSlotLimit(int slot) {
        return 64;
    }
}
