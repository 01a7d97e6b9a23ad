// Stand-in for the Minecraft server's API, written for this plug-in: not the real server.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.SmithingInventory;

/**
 * Fired when the smithing table's inputs change, with the result the table offers; the result
 * is the one in the table's result slot.
 */
public class PrepareSmithingEvent extends InventoryEvent {
    public PrepareSmithingEvent(InventoryView view, ItemStack result) {
        super(view);
        setResult(result);
    }

    @Override
    public SmithingInventory getInventory() {
        return (SmithingInventory) super.getInventory();
    }

    public ItemStack getResult() {
        return getInventory().getResult();
    }

    public void setResult(ItemStack result) {
        getInventory().setResult(result);
    }
}
