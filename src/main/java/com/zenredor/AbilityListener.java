package com.zenredor;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.trim.TrimPattern;

/**
 * Right-clicks, in air or on a block, with a trimmed sword in the main hand trigger that trim's
 * ability. Left clicks and physical actions are ignored.
 */
public class AbilityListener implements Listener {
    
    private final TrimPowerManager powerManager;
    
    public AbilityListener(TrimPowerManager powerManager) {
        this.powerManager = powerManager;
    }
    
    @EventHandler
    public void onPlayerRightClick(PlayerInteractEvent event) {
        // Check if right-clicking (air or block)
        if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }
        
        // The event fires once for each hand; only the main hand's click counts
        if (event.getHand() != EquipmentSlot.HAND) {
            return;
        }
        
        Player player = event.getPlayer();
        ItemStack item = player.getInventory().getItemInMainHand();
        
        // Check if holding a trimmed sword
        if (!TrimUtil.isTrimmedSword(item)) {
            return;
        }
        
        // Get the trim pattern
        TrimPattern pattern = TrimUtil.getTrimPattern(item);
        if (pattern == null) {
            return;
        }
        
        // Check if this trim has a right-click ability
        if (hasRightClickAbility(pattern)) {
            // The event is cancelled only for the listed patterns, so other trims such as wild,
            // coast, eye and bolt keep their normal right-click behaviour.
            event.setCancelled(true); // Prevent default action
            powerManager.handleRightClick(player, pattern);
        }
    }
    
    private boolean hasRightClickAbility(TrimPattern pattern) {
        // Only the key's value is compared, not its namespace. The names below must match the trim
        // keys exactly, in lowercase.
        String patternKey = pattern.key().value();
        
        return patternKey.equals("silence") ||
               patternKey.equals("vex") ||
               patternKey.equals("flow") ||
               patternKey.equals("rib") ||
               patternKey.equals("tide") ||
               patternKey.equals("sentry") ||
               patternKey.equals("ward") ||
               patternKey.equals("dune");
    }
}
