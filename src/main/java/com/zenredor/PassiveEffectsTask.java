/*
 * A repeating task that passes every online player to the power manager's applyPassiveEffects on
 * each run; how often it runs depends on where it is scheduled.
 */
package com.zenredor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class PassiveEffectsTask extends BukkitRunnable {
    
    private final TrimPowerManager powerManager;
    
    public PassiveEffectsTask(TrimPowerManager powerManager) {
        this.powerManager = powerManager;
    }
    
    @Override
    public void run() {
        // Apply passive effects to all online players
        for (Player player : Bukkit.getOnlinePlayers()) {
            powerManager.applyPassiveEffects(player);
        }
    }
}
