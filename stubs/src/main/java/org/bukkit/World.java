// Stand-in for the Minecraft server's API, written for this plug-in: not the real server.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Vex;
import org.bukkit.inventory.ItemStack;

/**
 * The one world: its entities, and the blocks that have been set (every other block is air).
 * Sounds, particles and lightning draw nothing here.
 */
public class World {
    private final List<Entity> entities = new ArrayList<>();
    private final Map<List<Integer>, Material> blocks = new HashMap<>();

    public List<Entity> getEntities() {
        return entities;
    }

    public Material getType(int x, int y, int z) {
        return blocks.getOrDefault(List.of(x, y, z), Material.AIR);
    }

    public void setType(int x, int y, int z, Material material) {
        blocks.put(List.of(x, y, z), material);
    }

    /**
     * The entities whose position lies in the box that reaches x, y and z blocks from the location,
     * or whose height reaches into it.
     */
    public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        List<Entity> nearby = new ArrayList<>();
        for (Entity entity : entities) {
            Location at = entity.getLocation();
            if (Math.abs(at.getX() - location.getX()) <= x && at.getY() <= location.getY() + y
                    && at.getY() + entity.getHeight() >= location.getY() - y
                    && Math.abs(at.getZ() - location.getZ()) <= z) {
                nearby.add(entity);
            }
        }
        return nearby;
    }

    public Entity spawnEntity(Location location, EntityType type) {
        Entity entity = switch (type) {
            case VEX -> new Vex(location);
        };
        entities.add(entity);
        return entity;
    }

    public Item dropItem(Location location, ItemStack item) {
        Item drop = new Item(location, item);
        entities.add(drop);
        return drop;
    }

    public void strikeLightning(Location location) {
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
            double offsetZ, double extra) {
    }
}
