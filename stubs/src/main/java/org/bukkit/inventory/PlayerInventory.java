// Stand-in for the Bukkit API: 36 slots, the main hand being slot 0, and the off hand.
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory {
    private static final int OFF_HAND = 36;
    private final ItemStack[] contents = new ItemStack[OFF_HAND + 1];

    public void clear() {
        Arrays.fill(contents, null);
    }

    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            // Items never stack, and a full inventory loses the item, where Bukkit returns
            // leftovers.
            for (int slot = 0; slot < OFF_HAND; slot++) {
                if (contents[slot] == null) {
                    contents[slot] = item;
                    break;
                }
            }
        }
    }

    public ItemStack getItemInMainHand() {
        return contents[0];
    }

    public ItemStack getItemInOffHand() {
        return contents[OFF_HAND];
    }

    public ItemStack[] getContents() {
        return contents;
    }
}
