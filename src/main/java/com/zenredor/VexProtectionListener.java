package com.zenredor;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.entity.Vex;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityTargetEvent;

/**
 * Listener to prevent summoned Vexes from targeting their owner.
 */
public class VexProtectionListener implements Listener {

    // Map of Vex UUID -> Owner UUID
    private static final Map<UUID, UUID> vexOwners = new HashMap<>();

    /**
     * Register a Vex to be protected from targeting its owner.
     */
    public static void registerVex(Vex vex, Player owner) {
        // The map is static, shared by every listener instance. An entry stays until cleanup is
        // called for that Vex.
        vexOwners.put(vex.getUniqueId(), owner.getUniqueId());
    }

    /**
     * Prevent Vexes from targeting their owner.
     */
    @EventHandler
    public void onEntityTarget(EntityTargetEvent event) {
        if (!(event.getEntity() instanceof Vex vex)) {
            return;
        }

        UUID ownerUUID = vexOwners.get(vex.getUniqueId());
        if (ownerUUID == null) {
            return; // Not one of our tracked Vexes
        }

        // Only player targets are checked; the Vex may still target any other entity.
        if (event.getTarget() instanceof Player target) {
            // If the Vex is trying to target its owner, cancel it
            if (target.getUniqueId().equals(ownerUUID)) {
                // Cancelling keeps the previous target; clearing it makes the Vex choose again.
                event.setCancelled(true);
                // Clear the target to reset
                vex.setTarget(null);
            }
        }
    }

    /**
     * Stop tracking a Vex.
     */
    public static void cleanup(Vex vex) {
        vexOwners.remove(vex.getUniqueId());
    }
}
