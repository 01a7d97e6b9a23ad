// Stand-in for the Minecraft server's API, written for this plug-in: not the real server.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/**
 * An inventory that a player has open.
 */
public class InventoryView {
    private final Inventory topInventory;
    private final HumanEntity player;

    public InventoryView(Inventory topInventory, HumanEntity player) {
        this.topInventory = topInventory;
        this.player = player;
    }

    public Inventory getTopInventory() {
        return topInventory;
    }

    public HumanEntity getPlayer() {
        return player;
    }
}
