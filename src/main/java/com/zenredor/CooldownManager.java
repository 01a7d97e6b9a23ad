/*
 * Tracks per-player ability cooldowns as absolute end times in epoch milliseconds, keyed first by
 * player UUID and then by trim pattern, alongside a set of players who bypass cooldowns.
 * setCooldown stores the current time plus the duration, isOnCooldown compares the current time
 * with that stored end, and getRemainingCooldown turns it into whole seconds. All state is held in
 * memory in a plain HashMap and HashSet. Ended entries are not removed; they stay until
 * overwritten or until clearCooldowns drops the player's whole map.
 */
package com.zenredor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.trim.TrimPattern;

public class CooldownManager {
    
    /**
     * Inner map from pattern to the millisecond time its cooldown ends; a player's inner map is
     * created on their first setCooldown.
     */
    private final Map<UUID, Map<TrimPattern, Long>> cooldowns;
    private final Set<UUID> bypassPlayers;
    
    public CooldownManager() {
        this.cooldowns = new HashMap<>();
        this.bypassPlayers = new HashSet<>();
    }
    
    public boolean isOnCooldown(Player player, TrimPattern pattern) {
        UUID playerId = player.getUniqueId();
        
        // Check bypass
        if (bypassPlayers.contains(playerId)) {
            // Bypass is checked before any stored time, so a bypassed player is never reported on
            // cooldown even while a live end time exists; getRemainingCooldown does not look at
            // bypass.
            return false;
        }
        
        if (!cooldowns.containsKey(playerId)) {
            return false;
        }
        
        Map<TrimPattern, Long> playerCooldowns = cooldowns.get(playerId);
        if (!playerCooldowns.containsKey(pattern)) {
            return false;
        }
        
        long cooldownEnd = playerCooldowns.get(pattern);
        // Strict comparison, so at exactly the end time the ability counts as available again.
        return System.currentTimeMillis() < cooldownEnd;
    }
    
    public void setCooldown(Player player, TrimPattern pattern, long durationSeconds) {
        UUID playerId = player.getUniqueId();
        
        cooldowns.putIfAbsent(playerId, new HashMap<>());
        
        // Example: 5 seconds set at time 1000000 stores 1005000; setting the same pattern again
        // overwrites the earlier end.
        long cooldownEnd = System.currentTimeMillis() + (durationSeconds * 1000);
        cooldowns.get(playerId).put(pattern, cooldownEnd);
    }
    
    public long getRemainingCooldown(Player player, TrimPattern pattern) {
        UUID playerId = player.getUniqueId();
        
        if (!cooldowns.containsKey(playerId) || !cooldowns.get(playerId).containsKey(pattern)) {
            return 0;
        }
        
        long cooldownEnd = cooldowns.get(playerId).get(pattern);
        // Rounded up to whole seconds, so 2500 ms left gives 3 and 800 ms left gives 1.
        long remaining = (cooldownEnd - System.currentTimeMillis() + 999) / 1000;
        // Once the end has passed, the rounded value becomes 0 or negative (2000 ms past gives
        // -1001 / 1000 = -1), so it is clamped to 0.
        return Math.max(0, remaining);
    }
    
    public void clearCooldowns(Player player) {
        cooldowns.remove(player.getUniqueId());
    }
    
    /**
     * Flips membership and returns the new state: true means bypass was just turned on.
     */
    public boolean toggleBypass(Player player) {
        UUID playerId = player.getUniqueId();
        
        if (bypassPlayers.contains(playerId)) {
            bypassPlayers.remove(playerId);
            return false;
        } else {
            bypassPlayers.add(playerId);
            return true;
        }
    }
    
    public boolean hasBypass(Player player) {
        return bypassPlayers.contains(player.getUniqueId());
    }
}
