// Stand-in for the Minecraft server's API, written for this plug-in: not the real server.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public class HumanEntity extends LivingEntity {
    public HumanEntity(Location location, UUID uniqueId, double maxHealth) {
        super(location, uniqueId, maxHealth);
    }
}
