// Stand-in for the Minecraft server's API, written for this plug-in: not the real server.
package org.bukkit.entity;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {
    private final AttributeInstance maxHealth;
    private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);
    private double health;
    private Player killer;

    public LivingEntity(Location location, UUID uniqueId, double maxHealth) {
        super(location, uniqueId);
        this.maxHealth = new AttributeInstance(maxHealth);
        this.health = maxHealth;
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        this.health = health;
    }

    /**
     * Takes the amount off health; a player who deals it is remembered as the killer.
     */
    public void damage(double amount, Entity source) {
        if (source instanceof Player player) {
            killer = player;
        }
        health = Math.max(0, health - amount);
    }

    public Player getKiller() {
        return killer;
    }

    @Override
    public boolean isDead() {
        return health <= 0;
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return maxHealth;
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public boolean hasPotionEffect(PotionEffectType type) {
        return effects.containsKey(type);
    }

    public PotionEffect getPotionEffect(PotionEffectType type) {
        return effects.get(type);
    }

    /**
     * One tick passes for every effect; those that run out are removed.
     */
    public void tickEffects() {
        effects.values().removeIf(effect -> effect.getDuration() <= 1);
        effects.replaceAll((type, effect) -> new PotionEffect(type, effect.getDuration() - 1, effect.getAmplifier()));
    }
}
