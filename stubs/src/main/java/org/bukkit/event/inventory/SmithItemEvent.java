// Stand-in for the Minecraft server's API, written for this plug-in: not the real server.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.SmithingInventory;

/**
 * Fired when a player takes the smithing table's result.
 */
public class SmithItemEvent extends InventoryEvent {
    public SmithItemEvent(InventoryView view) {
        super(view);
    }

    @Override
    public SmithingInventory getInventory() {
        return (SmithingInventory) super.getInventory();
    }

    public HumanEntity getWhoClicked() {
        return view.getPlayer();
    }
}
