/*
 * Routes combat events to the shared TrimPowerManager. When a player deals damage, the item in the
 * player's main hand is passed to handleHit. When a player is credited with a kill, handleKill
 * runs. A fall-damage event is cancelled only while the manager reports flow fall immunity for
 * that player.
 */
package com.zenredor;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;

/**
 * Passes players' hits and kills to the trim powers, and cancels fall damage while a flow dash
 * protects the player.
 */
public class CombatListener implements Listener {
    
    private final TrimPowerManager powerManager;
    
    public CombatListener(TrimPowerManager powerManager) {
        this.powerManager = powerManager;
    }
    
    @EventHandler
    public void onPlayerHit(EntityDamageByEntityEvent event) {
        if (event.getDamager() instanceof Player attacker && event.getEntity() instanceof LivingEntity victim) {
            // Only direct player hits count. For a projectile, the damager is the projectile
            // entity, so shots never reach handleHit.
            powerManager.handleHit(attacker, victim, attacker.getInventory().getItemInMainHand());
        }
    }
    
    @EventHandler
    public void onPlayerKill(PlayerDeathEvent event) {
        // getKiller is null for deaths that no player is credited with, and those are skipped.
        Player killer = event.getEntity().getKiller();
        if (killer != null) {
            powerManager.handleKill(killer, event.getEntity());
        }
    }
    
    @EventHandler
    public void onFallDamage(EntityDamageEvent event) {
        // Other damage causes are left alone even while the immunity lasts, as CombatTest checks.
        if (event.getCause() == EntityDamageEvent.DamageCause.FALL && event.getEntity() instanceof Player player
                && powerManager.hasFlowFallImmunity(player)) {
            event.setCancelled(true);
        }
    }
}
