// Stand-in for the Minecraft server's API, written for this plug-in: not the real server.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public class Vex extends LivingEntity {
    private LivingEntity target;

    public Vex(Location location) {
        super(location, UUID.randomUUID(), 14);
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    @Override
    public double getHeight() {
        return 0.8;
    }
}
