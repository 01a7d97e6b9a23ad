/*
 * Keeps a player to one trimmed sword. Before a pickup or a smithing result goes through, it scans
 * the player's inventory for a sword that TrimUtil counts as trimmed. If one is found, the pickup
 * is cancelled or the smithing output is emptied, and the player is warned.
 */
package com.zenredor;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.PrepareSmithingEvent;
import org.bukkit.inventory.ItemStack;

/**
 * A player carries at most one trimmed sword: a second one can be neither picked up nor taken
 * from the smithing table.
 */
public class TrimmedSwordLimitListener implements Listener {
    
    @EventHandler
    public void onPickup(EntityPickupItemEvent event) {
        // The check runs before the item enters the inventory, so a player with no trimmed sword
        // can still pick one up.
        if (event.getEntity() instanceof Player player && TrimUtil.isTrimmedSword(event.getItem().getItemStack())
                && carriesTrimmedSword(player)) {
            event.setCancelled(true);
            player.sendMessage(ChatColor.RED + "You can only carry one trimmed sword!");
        }
    }
    
    // Runs after SmithingTableListener has prepared the result.
    @EventHandler(priority = EventPriority.HIGH)
    public void onPrepareSmithing(PrepareSmithingEvent event) {
        // HIGH priority runs this after default-priority handlers, so it sees the result they
        // prepared. That is how it knows the output would be a trimmed sword.
        if (event.getView().getPlayer() instanceof Player player && TrimUtil.isTrimmedSword(event.getResult())
                && carriesTrimmedSword(player)) {
            // A null result empties the output slot, so there is nothing to take.
            event.setResult(null);
            player.sendMessage(ChatColor.RED + "You can only carry one trimmed sword!");
        }
    }
    
    /**
     * Returns on the first trimmed sword found. A player holding several counts the same as one
     * holding a single sword.
     */
    private boolean carriesTrimmedSword(Player player) {
        for (ItemStack item : player.getInventory().getContents()) {
            if (TrimUtil.isTrimmedSword(item)) {
                return true;
            }
        }
        return false;
    }
}
