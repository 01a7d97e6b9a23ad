// Stand-in for the Minecraft server's API, written for this plug-in: not the real server.
package org.bukkit.inventory;

/**
 * The crafting grid: its nine matrix slots and the result it offers.
 */
public class CraftingInventory extends Inventory {
    private ItemStack result;

    public CraftingInventory() {
        super(9);
    }

    public ItemStack[] getMatrix() {
        return getContents();
    }

    public ItemStack getResult() {
        return result;
    }

    public void setResult(ItemStack newResult) {
        result = newResult;
    }
}
