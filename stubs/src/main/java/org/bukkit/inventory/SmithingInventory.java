// Stand-in for the Minecraft server's API, written for this plug-in: not the real server.
package org.bukkit.inventory;

/**
 * Slot 0 holds the template, 1 the base item and 2 the addition.
 */
public class SmithingInventory extends Inventory {
    private ItemStack result;

    public SmithingInventory() {
        super(3);
    }

    public ItemStack getResult() {
        return result;
    }

    public void setResult(ItemStack newResult) {
        result = newResult;
    }
}
