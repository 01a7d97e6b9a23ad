// Stand-in for the Minecraft server's API, written for this plug-in: not the real server.
package org.bukkit.entity;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {
    private final UUID uniqueId;
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private String customName;
    private boolean removed;

    public Entity(Location location, UUID uniqueId) {
        this.location = location.clone();
        this.uniqueId = uniqueId;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location location) {
        this.location = location.clone();
        return true;
    }

    public Vector getVelocity() {
        return velocity.clone();
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity.clone();
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String name) {
        customName = name;
    }

    public void setCustomNameVisible(boolean flag) {
    }

    /**
     * How far the entity's box reaches up from its position.
     */
    public double getHeight() {
        // Zero unless overridden, unlike Bukkit's real box heights, so an Item has no height.
        return 0;
    }

    public boolean isInWater() {
        return location.getBlock().getType() == Material.WATER;
    }

    public Collection<Entity> getNearbyEntities(double x, double y, double z) {
        Collection<Entity> nearby = getWorld().getNearbyEntities(location, x, y, z);
        nearby.remove(this);
        return nearby;
    }

    public boolean isDead() {
        // Stays false after remove(); in Bukkit it turns true once the entity is removed.
        return false;
    }

    public boolean isValid() {
        return !removed && !isDead();
    }

    public void remove() {
        removed = true;
        getWorld().getEntities().remove(this);
    }
}
