package com.zenredor;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.ItemDespawnEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Listener for unique sword tracking and pickup prevention
 */
public class UniqueSwordListener implements Listener {

    private final UniqueSwordManager manager;
    private final ZenreDorPlugin plugin;
    /**
     * Keys are "<player UUID>:<sword ID>" and values are the millis of the last refusal message
     * for that pair. The quit handler depends on this UUID-plus-colon prefix.
     */
    private final Map<String, Long> notificationCooldowns;
    private static final long NOTIFICATION_COOLDOWN_MS = 3000; // 3 seconds

    public UniqueSwordListener(UniqueSwordManager manager, ZenreDorPlugin plugin) {
        this.manager = manager;
        this.plugin = plugin;
        this.notificationCooldowns = new HashMap<>();
    }

    /**
     * When player joins, scan their inventory and register their swords
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerJoin(PlayerJoinEvent event) {
        // registerSword overwrites any existing owner, so the player holding a sword at join takes
        // it over from whoever was registered before.
        if (!manager.isEnabled()) {
            return;
        }

        Player player = event.getPlayer();
        // On join, we reconcile registry with current inventory
        // This ensures swords are registered to whoever is currently holding them.
        manager.scanPlayerInventory(player);
    }

    /**
     * When player quits, unregister their swords
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerQuit(PlayerQuitEvent event) {
        if (!manager.isEnabled()) {
            return;
        }

        UUID playerUUID = event.getPlayer().getUniqueId();
        manager.unregisterPlayerSwords(playerUUID);

        // Clean up notification cooldowns for this player
        String playerPrefix = playerUUID.toString() + ":";
        // Drops every cooldown entry for the leaving player, matched by the key prefix built
        // above.
        notificationCooldowns.entrySet().removeIf(entry -> entry.getKey().startsWith(playerPrefix));
    }

    /**
     * When player drops an item, unregister the sword
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onPlayerDropItem(PlayerDropItemEvent event) {
        if (!manager.isEnabled()) {
            return;
        }

        ItemStack item = event.getItemDrop().getItemStack();
        if (!TrimUtil.isTrimmedSword(item)) {
            return;
        }

        // Null when the item lacks either trim key in its persistent data; such swords are never
        // tracked.
        String swordID = manager.getSwordID(item);
        if (swordID != null) {
            // Unregister immediately - if they pick it back up, it will be re-registered
            manager.unregisterSword(swordID);

            if (plugin.getConfig().getBoolean("debug.enabled", false)) {
                plugin.getLogger().info("Player " + event.getPlayer().getName() +
                    " dropped unique sword: " + swordID);
            }
        }
    }

    /**
     * Prevent picking up swords with duplicate IDs belonging to other players
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onEntityPickupItem(EntityPickupItemEvent event) {
        if (!manager.isEnabled()) {
            return;
        }

        // Only players take part in ownership; other entities picking up a sword are neither
        // blocked nor registered.
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        ItemStack item = event.getItem().getItemStack();
        if (!TrimUtil.isTrimmedSword(item)) {
            return;
        }

        String swordID = manager.getSwordID(item);
        if (swordID == null) {
            return;
        }

        // Check if this sword already exists and belongs to someone else
        if (manager.swordExists(swordID) && !manager.canPlayerHaveSword(player, swordID)) {
            // Prevent pickup
            event.setCancelled(true);

            // Notify player (but not spam)
            if (plugin.getConfig().getBoolean("unique-swords.notify", true)) {
                String cooldownKey = player.getUniqueId().toString() + ":" + swordID;
                long now = System.currentTimeMillis();
                Long lastNotified = notificationCooldowns.get(cooldownKey);

                // The comparison is strict, so with 3000 ms a message sent at t=0 allows the next
                // one only from t=3001. A player standing on the item sees at most one message per
                // three seconds.
                if (lastNotified == null || (now - lastNotified) > NOTIFICATION_COOLDOWN_MS) {
                    player.sendMessage("§cThis sword already exists on the server and belongs to another player!");
                    // Stale entries are purged only when a message is sent, dropping those older
                    // than 6000 ms. Entries otherwise stay until that player quits.
                    notificationCooldowns.put(cooldownKey, now);

                    // Clean up old cooldowns
                    cleanupOldCooldowns(now);
                }
            }

            if (plugin.getConfig().getBoolean("debug.enabled", false)) {
                plugin.getLogger().info("Prevented " + player.getName() +
                    " from picking up duplicate sword: " + swordID);
            }

            // Returning here skips the registration below, so the registered owner keeps the
            // sword.
            return;
        }

        // Register this player as the owner (or re-register as current owner)
        manager.registerSword(swordID, player.getUniqueId());
    }

    /**
     * When an item despawns, unregister the sword
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onItemDespawn(ItemDespawnEvent event) {
        // Runs at MONITOR without ignoreCancelled, so the ID is released even when another
        // listener cancelled the despawn.
        if (!manager.isEnabled()) {
            return;
        }

        ItemStack item = event.getEntity().getItemStack();
        if (!TrimUtil.isTrimmedSword(item)) {
            return;
        }

        String swordID = manager.getSwordID(item);
        if (swordID != null) {
            manager.unregisterSword(swordID);

            if (plugin.getConfig().getBoolean("debug.enabled", false)) {
                plugin.getLogger().info("Unique sword despawned: " + swordID);
            }
        }
    }

    /**
     * When player dies, unregister their swords from death drops
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerDeath(PlayerDeathEvent event) {
        // At MONITOR the drops list is final after other listeners changed it. Swords kept in the
        // inventory are not in it and stay registered.
        if (!manager.isEnabled()) {
            return;
        }

        // Unregister any unique swords from death drops
        for (ItemStack item : event.getDrops()) {
            if (item == null || !TrimUtil.isTrimmedSword(item)) {
                continue;
            }

            String swordID = manager.getSwordID(item);
            if (swordID != null) {
                manager.unregisterSword(swordID);

                if (plugin.getConfig().getBoolean("debug.enabled", false)) {
                    plugin.getLogger().info("Unregistered sword from death drops: " + swordID);
                }
            }
        }
    }

    /**
     * Clean up old notification cooldowns
     */
    private void cleanupOldCooldowns(long currentTime) {
        // Remove cooldowns older than 2x the cooldown period
        notificationCooldowns.entrySet().removeIf(entry ->
            (currentTime - entry.getValue()) > (NOTIFICATION_COOLDOWN_MS * 2));
    }
}
