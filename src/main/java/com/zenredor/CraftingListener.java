package com.zenredor;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.ItemStack;

/**
 * No crafting recipe takes a trimmed sword, so repairing one cannot strip its trim.
 */
public class CraftingListener implements Listener {
    
    @EventHandler
    public void onPrepareItemCraft(PrepareItemCraftEvent event) {
        for (ItemStack item : event.getInventory().getMatrix()) {
            if (TrimUtil.isTrimmedSword(item)) {
                event.getInventory().setResult(null);
                return;
            }
        }
    }
}
