/*
 * Gives trimmed swords their powers: a right-click ability per trim pattern, on-hit and on-kill
 * effects, and a passive that changes max health. Each entry point reads the pattern key, either
 * passed in or read from the sword through TrimUtil, and dispatches on it. Every right-click
 * ability first asks CooldownManager, returns with a chat message while the cooldown runs, and
 * otherwise acts and then starts a cooldown in seconds. Several effects finish in tasks scheduled
 * on the server scheduler. Two maps keep per-player end times in wall-clock milliseconds, one of
 * which hasFlowFallImmunity reads and prunes.
 */
package com.zenredor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Vex;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.trim.TrimPattern;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class TrimPowerManager {
    private final ZenreDorPlugin plugin;
    private final CooldownManager cooldownManager;
    /**
     * Player UUID to the millisecond time when the Wild kill frenzy ends; set to 15000 ms after
     * the kill, matching the 300-tick effects.
     */
    private final Map<UUID, Long> wildFrenzyEnd;
    /**
     * Player UUID to the millisecond time when the Flow dash fall immunity ends; entries are
     * dropped only when hasFlowFallImmunity finds them expired.
     */
    private final Map<UUID, Long> flowFallImmunityEnd;

    public TrimPowerManager(ZenreDorPlugin plugin, CooldownManager cooldownManager) {
        this.plugin = plugin;
        this.cooldownManager = cooldownManager;
        this.wildFrenzyEnd = new HashMap<>();
        this.flowFallImmunityEnd = new HashMap<>();
    }

    // ==================== RIGHT-CLICK ABILITIES ====================

    public void handleRightClick(Player player, TrimPattern pattern) {
        // Only the key's path is compared, so a pattern from any namespace with a matching path
        // triggers the same ability.
        String key = pattern.key().value();

        // Keys with no case here, including the hit and kill patterns, do nothing on right-click.
        switch (key) {
            case "silence" -> activateSilencePower(player);
            case "vex" -> activateVexPower(player);
            case "flow" -> activateFlowPower(player);
            case "rib" -> activateRibPower(player);
            case "tide" -> activateTidePower(player);
            case "sentry" -> activateSentryPower(player);
            case "ward" -> activateWardPower(player);
            case "dune" -> activateDunePower(player);
        }
    }

    // Silence - Sonic Boom in line
    private void activateSilencePower(Player player) {
        // The cooldown is checked before any effect and set only at the end, so a blocked use
        // sends a message and changes nothing.
        if (cooldownManager.isOnCooldown(player, TrimPattern.SILENCE)) {
            player.sendMessage(ChatColor.RED + "Ability on cooldown! " +
                    cooldownManager.getRemainingCooldown(player, TrimPattern.SILENCE) + "s remaining");
            return;
        }

        Location start = player.getEyeLocation();
        // Normalized so that each 0.5 step below moves exactly half a block along the view line.
        Vector direction = start.getDirection().normalize();
        World world = player.getWorld();

        world.playSound(player.getLocation(), Sound.ENTITY_WARDEN_SONIC_BOOM, 2.0f, 1.0f);

        Set<UUID> hitEntities = new HashSet<>();
        Location currentLoc = start.clone();

        // Up to 60 steps of 0.5 blocks, so the beam reaches at most 30 blocks from the eyes.
        for (int i = 0; i < 60; i++) {
            currentLoc.add(direction.clone().multiply(0.5));

            // A particle on every third step (i = 0, 3, ..., 57) gives at most 20 particles along
            // the full beam.
            if (i % 3 == 0) {
                world.spawnParticle(Particle.SONIC_BOOM, currentLoc, 1, 0.1, 0.1, 0.1, 0);
            }

            // Hit living entities near the current point of the beam
            for (Entity entity : currentLoc.getWorld().getNearbyEntities(currentLoc, 1.5, 1.5, 1.5)) {
                // The hit set spans all steps, so an entity inside the 1.5-block box of several
                // consecutive points is hit only once per beam.
                if (entity instanceof LivingEntity && entity != player && !hitEntities.contains(entity.getUniqueId())) {
                    LivingEntity target = (LivingEntity) entity;
                    // The UUID is recorded before the creative check, so a creative player is
                    // examined once and then ignored for the rest of the beam.
                    hitEntities.add(entity.getUniqueId());

                    // Skip creative players
                    if (target instanceof Player && ((Player) target).getGameMode() == GameMode.CREATIVE) {
                        continue;
                    }

                    // Deal 10 damage total (0.5 hit + 9.5 delayed)
                    target.damage(0.5, player);

                    // Final 9.5 damage after hit animation (check if still alive)
                    // The larger share is taken off health directly one tick later, so armor and
                    // effects do not reduce it. The clamp keeps the value passed to setHealth from
                    // going negative.
                    Bukkit.getScheduler().runTaskLater(plugin, () -> {
                        if (target.isValid() && !target.isDead()) {
                            double currentHealth = target.getHealth();
                            target.setHealth(Math.max(0, currentHealth - 9.5));
                        }
                    }, 1L);

                    // Replaces the target's velocity with a push of 0.5 along the beam direction
                    // rather than adding to it.
                    target.setVelocity(direction.clone().multiply(0.5));
                    world.playSound(target.getLocation(), Sound.ENTITY_WARDEN_SONIC_CHARGE, 1.0f, 2.0f);
                }
            }

            // The block test comes after the hit scan, so entities near the point that enters a
            // solid block are still hit before the beam stops.
            if (currentLoc.getBlock().getType().isSolid()) {
                break;
            }
        }

        // Set cooldown after successful use
        cooldownManager.setCooldown(player, TrimPattern.SILENCE, 45);
    }

    // Vex - Summon 5 Vexes
    private void activateVexPower(Player player) {
        if (cooldownManager.isOnCooldown(player, TrimPattern.VEX)) {
            player.sendMessage(ChatColor.RED + "Ability on cooldown! " +
                    cooldownManager.getRemainingCooldown(player, TrimPattern.VEX) + "s remaining");
            return;
        }

        World world = player.getWorld();
        Location loc = player.getLocation();

        // Each vex spawns at a random offset of up to 1 block on x and z around the caster, at the
        // caster's height.
        for (int i = 0; i < 5; i++) {
            Location spawnLoc = loc.clone().add(
                (Math.random() - 0.5) * 2,
                0,
                (Math.random() - 0.5) * 2
            );
            Vex vex = (Vex) world.spawnEntity(spawnLoc, EntityType.VEX);
            vex.setCustomName(ChatColor.AQUA + player.getName() + "'s Vex");
            vex.setCustomNameVisible(true);

            // Register with protection system
            VexProtectionListener.registerVex(vex, player);

            // Remove vex after 2 minutes (2400 ticks)
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                // Vexes that already died or were removed are skipped, so the cleanup runs only
                // for ones still present after 2400 ticks.
                if (vex.isValid()) {
                    VexProtectionListener.cleanup(vex);
                    vex.remove();
                }
            }, 2400L);
        }

        world.playSound(loc, Sound.ENTITY_VEX_AMBIENT, 1.0f, 1.0f);
        player.sendMessage(ChatColor.GREEN + "Summoned 5 Vexes!");

        // Set cooldown after successful use
        cooldownManager.setCooldown(player, TrimPattern.VEX, 90);
    }

    // Flow - Dash in looked direction
    private void activateFlowPower(Player player) {
        if (cooldownManager.isOnCooldown(player, TrimPattern.FLOW)) {
            player.sendMessage(ChatColor.RED + "Ability on cooldown! " +
                    cooldownManager.getRemainingCooldown(player, TrimPattern.FLOW) + "s remaining");
            return;
        }

        Vector direction = player.getLocation().getDirection();
        // Scales the unit look vector, giving a launch speed of 2.5 blocks per tick in that
        // direction.
        direction.multiply(2.5);

        // Replaces the current velocity, so any running momentum is discarded by the dash.
        player.setVelocity(direction);

        // Grant fall damage immunity for 10 seconds
        flowFallImmunityEnd.put(player.getUniqueId(), System.currentTimeMillis() + 10000);

        // With a 5 s cooldown against 10 s of immunity, a second dash can start while the first
        // immunity runs, and it moves the end time forward.
        player.getWorld().playSound(player.getLocation(), Sound.ENTITY_BREEZE_WIND_BURST, 1.0f, 1.2f);
        player.getWorld().spawnParticle(Particle.CLOUD, player.getLocation(), 20, 0.5, 0.5, 0.5, 0.1);

        // Set cooldown after successful use
        cooldownManager.setCooldown(player, TrimPattern.FLOW, 5);
    }

    // Rib - Berserk (Slowness + Strength)
    private void activateRibPower(Player player) {
        if (cooldownManager.isOnCooldown(player, TrimPattern.RIB)) {
            player.sendMessage(ChatColor.RED + "Ability on cooldown! " +
                    cooldownManager.getRemainingCooldown(player, TrimPattern.RIB) + "s remaining");
            return;
        }

        // Amplifiers are zero-based: 3 gives Slowness IV and 2 gives Strength III, each for 600
        // ticks at 20 ticks per second.
        player.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, 600, 3)); // 30s
        player.addPotionEffect(new PotionEffect(PotionEffectType.STRENGTH, 600, 2)); // 30s
        player.getWorld().playSound(player.getLocation(), Sound.BLOCK_ANVIL_LAND, 1.0f, 0.8f);
        player.sendMessage(ChatColor.DARK_RED + "Berserk mode activated!");

        // Set cooldown after successful use
        cooldownManager.setCooldown(player, TrimPattern.RIB, 90);
    }

    // Tide - Water wave
    private void activateTidePower(Player player) {
        if (cooldownManager.isOnCooldown(player, TrimPattern.TIDE)) {
            player.sendMessage(ChatColor.RED + "Ability on cooldown! " +
                    cooldownManager.getRemainingCooldown(player, TrimPattern.TIDE) + "s remaining");
            return;
        }

        Location eyeLoc = player.getEyeLocation();
        Vector direction = eyeLoc.getDirection().normalize();
        World world = player.getWorld();
        Set<UUID> hitEntities = new HashSet<>();

        // Each wave step runs as its own task i ticks later, so the wave moves one block per tick
        // and reaches 15 blocks after 15 ticks.
        for (int i = 1; i <= 15; i++) {
            final int distance = i;
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                // eyeLoc and direction are taken once at cast time, so the wave keeps its path
                // even if the player moves or turns.
                Location waveLoc = eyeLoc.clone().add(direction.clone().multiply(distance));

                // Large wave particle effect
                for (int y = -1; y <= 2; y++) {
                    for (int x = -1; x <= 1; x++) {
                        Location particleLoc = waveLoc.clone().add(x * 0.5, y * 0.5, 0);
                        world.spawnParticle(Particle.SPLASH, particleLoc, 10, 0.3, 0.3, 0.3, 0.1);
                        world.spawnParticle(Particle.BUBBLE, particleLoc, 5, 0.3, 0.3, 0.3, 0.05);
                    }
                }

                // Hit living entities in the wave area
                for (Entity entity : waveLoc.getWorld().getNearbyEntities(waveLoc, 2.0, 2.0, 2.0)) {
                    // Unlike the sonic boom, no solid-block check is made, so the wave passes
                    // through walls.
                    if (entity instanceof LivingEntity && entity != player) {
                        LivingEntity target = (LivingEntity) entity;

                        // The set is shared by all 15 delayed tasks, so an entity standing in
                        // several 2-block boxes is damaged only once per wave.
                        if (!hitEntities.contains(target.getUniqueId())) {
                            hitEntities.add(target.getUniqueId());

                            // Skip creative players
                            if (target instanceof Player && ((Player) target).getGameMode() == GameMode.CREATIVE) {
                                // As with the beam, a creative player stays in the hit set, so
                                // later steps skip them too.
                                continue;
                            }

                            // Deal 8 damage total (0.5 hit + 7.5 delayed)
                            target.damage(0.5, player);

                            // Final 7.5 damage after hit animation (check if still alive)
                            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                                // The same one-tick split as the sonic boom: 7.5 is taken straight
                                // off health, with the result clamped at 0.
                                if (target.isValid() && !target.isDead()) {
                                    double currentHealth = target.getHealth();
                                    target.setHealth(Math.max(0, currentHealth - 7.5));
                                }
                            }, 1L);

                            world.playSound(target.getLocation(), Sound.ENTITY_PLAYER_SPLASH_HIGH_SPEED, 1.0f, 1.0f);
                        }
                    }
                }
            }, i);
        }

        // The cooldown below starts right away, while the scheduled wave steps are still running.
        world.playSound(player.getLocation(), Sound.ITEM_TRIDENT_RIPTIDE_3, 1.5f, 1.0f);

        // Set cooldown after successful use
        cooldownManager.setCooldown(player, TrimPattern.TIDE, 60);
    }

    // Sentry - Mark enemies
    private void activateSentryPower(Player player) {
        if (cooldownManager.isOnCooldown(player, TrimPattern.SENTRY)) {
            player.sendMessage(ChatColor.RED + "Ability on cooldown! " +
                    cooldownManager.getRemainingCooldown(player, TrimPattern.SENTRY) + "s remaining");
            return;
        }

        int count = 0;
        // Entity#getNearbyEntities leaves out the caller, so only other players within 20 blocks
        // on each axis are counted and made to glow.
        for (Entity entity : player.getNearbyEntities(20, 20, 20)) {
            if (entity instanceof Player) {
                Player target = (Player) entity;
                target.addPotionEffect(new PotionEffect(PotionEffectType.GLOWING, 400, 0)); // 20s
                count++;
            }
        }

        player.getWorld().playSound(player.getLocation(), Sound.BLOCK_BELL_USE, 1.0f, 1.5f);
        player.sendMessage(ChatColor.YELLOW + "Marked " + count + " players!");

        // Set cooldown after successful use
        cooldownManager.setCooldown(player, TrimPattern.SENTRY, 90);
    }

    // Ward - Immunity shield
    private void activateWardPower(Player player) {
        if (cooldownManager.isOnCooldown(player, TrimPattern.WARD)) {
            player.sendMessage(ChatColor.RED + "Ability on cooldown! " +
                    cooldownManager.getRemainingCooldown(player, TrimPattern.WARD) + "s remaining");
            return;
        }

        // Amplifier 255 gives Resistance far beyond level V, which in vanilla blocks all damage
        // for the 100 ticks.
        player.addPotionEffect(new PotionEffect(PotionEffectType.RESISTANCE, 100, 255)); // 5s
        player.addPotionEffect(new PotionEffect(PotionEffectType.GLOWING, 100, 0));
        player.getWorld().playSound(player.getLocation(), Sound.BLOCK_ENCHANTMENT_TABLE_USE, 1.0f, 0.5f);
        player.getWorld().spawnParticle(Particle.TOTEM_OF_UNDYING, player.getLocation().add(0, 1, 0), 50, 0.5, 0.5, 0.5, 0.1);
        player.sendMessage(ChatColor.GOLD + "Ward activated! Immune for 5 seconds!");

        // Set cooldown after successful use
        cooldownManager.setCooldown(player, TrimPattern.WARD, 120);
    }

    // Dune - Sandstorm pull
    private void activateDunePower(Player player) {
        if (cooldownManager.isOnCooldown(player, TrimPattern.DUNE)) {
            player.sendMessage(ChatColor.RED + "Ability on cooldown! " +
                    cooldownManager.getRemainingCooldown(player, TrimPattern.DUNE) + "s remaining");
            return;
        }

        Location center = player.getLocation();
        World world = player.getWorld();
        int count = 0;

        // Any living entity in a 10-block box is affected, mobs as well as players, and all of
        // them are counted in the message.
        for (Entity entity : player.getNearbyEntities(10, 10, 10)) {
            if (entity instanceof LivingEntity && entity != player) {
                LivingEntity target = (LivingEntity) entity;
                // Points from the target to the caster's position as captured before the loop;
                // normalizing and scaling by 1.5 pulls every target at the same speed whatever its
                // distance.
                Vector direction = center.toVector().subtract(target.getLocation().toVector()).normalize();
                target.setVelocity(direction.multiply(1.5));
                // Blindness for 120 ticks, which is 6 s.
                target.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 120, 0));
                count++;
            }
        }

        world.playSound(center, Sound.ITEM_FIRECHARGE_USE, 1.0f, 0.7f);
        world.spawnParticle(Particle.CAMPFIRE_COSY_SMOKE, center.add(0, 1, 0), 100, 5, 1, 5, 0.05);
        player.sendMessage(ChatColor.YELLOW + "Pulled and blinded " + count + " enemies!");

        // Set cooldown after successful use
        cooldownManager.setCooldown(player, TrimPattern.DUNE, 60);
    }

    // ==================== HIT EFFECTS ====================

    public void handleHit(Player attacker, LivingEntity victim, ItemStack weapon) {
        // TrimUtil returns null for items that are not swords or carry no stored trim, so
        // untrimmed weapons have no hit effect.
        TrimPattern pattern = TrimUtil.getTrimPattern(weapon);
        if (pattern == null) return;

        String key = pattern.key().value();

        switch (key) {
            case "eye" -> handleEyeHit(attacker, victim);
            case "bolt" -> handleBoltHit(attacker, victim);
        }
    }

    private void handleEyeHit(Player attacker, LivingEntity victim) {
        // Every hit marks the victim with Glowing for 100 ticks, whatever the roll below gives.
        victim.addPotionEffect(new PotionEffect(PotionEffectType.GLOWING, 100, 0));

        // A 15% chance per hit adds Blindness II for 900 ticks, which is 45 s.
        if (Math.random() < 0.15) {
            victim.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 900, 1)); // 45s
            attacker.sendMessage(ChatColor.DARK_PURPLE + "Blinded your target!");
            victim.getWorld().playSound(victim.getLocation(), Sound.ENTITY_ELDER_GUARDIAN_CURSE, 1.0f, 1.5f);
        }
    }

    private void handleBoltHit(Player attacker, LivingEntity victim) {
        // The 10% roll comes first, and a creative victim only cancels the effect after the roll
        // succeeds.
        if (Math.random() < 0.10) {
            // Skip creative players
            if (victim instanceof Player && ((Player)victim).getGameMode() == GameMode.CREATIVE) {
                return;
            }

            // strikeLightning makes a real bolt, so its own damage and fire come on top of the 0.5
            // and 7.5 dealt below.
            victim.getWorld().strikeLightning(victim.getLocation());

            // Deal 8 damage total (0.5 hit + 7.5 delayed)
            victim.damage(0.5, attacker);

            // Final 7.5 damage after hit animation (check if still alive)
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                // Same one-tick split as the other abilities; the delayed 7.5 goes straight to
                // health and skips armor.
                if (victim.isValid() && !victim.isDead()) {
                    double currentHealth = victim.getHealth();
                    victim.setHealth(Math.max(0, currentHealth - 7.5));
                }
            }, 1L);

            attacker.sendMessage(ChatColor.YELLOW + "⚡ Lightning strike!");
        }
    }

    // ==================== KILL EFFECTS ====================

    public void handleKill(Player killer, Player victim) {
        // The trim is read from the killer's main hand at the time of the kill, not from the
        // weapon that dealt the final blow.
        ItemStack weapon = killer.getInventory().getItemInMainHand();
        TrimPattern pattern = TrimUtil.getTrimPattern(weapon);
        if (pattern == null) return;

        // Only the Wild trim has a kill effect; other patterns end here.
        if (pattern.key().value().equals("wild")) {
            handleWildKill(killer);
        }
    }

    private void handleWildKill(Player killer) {
        killer.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 300, 2)); // 15s
        killer.addPotionEffect(new PotionEffect(PotionEffectType.STRENGTH, 300, 0)); // 15s
        killer.getWorld().playSound(killer.getLocation(), Sound.ENTITY_WOLF_HOWL, 1.0f, 1.0f);
        killer.sendMessage(ChatColor.RED + "FRENZY MODE!");

        // The end time is written on every kill, so a later kill moves it to 15 s after that kill.
        wildFrenzyEnd.put(killer.getUniqueId(), System.currentTimeMillis() + 15000);
    }

    // ==================== PASSIVE EFFECTS ====================

    public void applyPassiveEffects(Player player) {
        // The passive depends only on the main-hand item, so switching away from a Coast sword
        // clears the bonus on the next call.
        ItemStack mainHand = player.getInventory().getItemInMainHand();
        TrimPattern pattern = TrimUtil.getTrimPattern(mainHand);

        // A missing pattern becomes an empty key so that the comparison below needs no null check
        // and takes the remove branch.
        String key = pattern == null ? "" : pattern.key().value();

        // Every other pattern, and no trim at all, runs removePassiveEffects, which acts only when
        // the bonus is present.
        if (key.equals("coast")) {
            handleCoastPassive(player);
        } else {
            removePassiveEffects(player);
        }
    }

    private void handleCoastPassive(Player player) {
        // Always apply dolphin's grace for water mobility
        if (!player.hasPotionEffect(PotionEffectType.DOLPHINS_GRACE)) {
            // Dolphin's Grace lasts 60 ticks and is re-added only once it has lapsed, so it stays
            // continuous only if this is called again within 3 s; the two flags make it ambient
            // with no particles.
            player.addPotionEffect(new PotionEffect(PotionEffectType.DOLPHINS_GRACE, 60, 0, true, false));
        }

        // Add 3 hearts (6 HP) while in water
        AttributeInstance maxHealth = player.getAttribute(Attribute.GENERIC_MAX_HEALTH);
        if (maxHealth != null) {
            if (player.isInWater()) {
                // Add 6 HP (3 hearts) when in water
                if (maxHealth.getBaseValue() == 20.0) {
                    // The swap happens only from exactly 20, so a max health set to any other
                    // value is left alone and the bonus is never stacked on repeated calls.
                    maxHealth.setBaseValue(26.0);
                }
            } else {
                // Remove bonus HP when out of water
                if (maxHealth.getBaseValue() == 26.0) {
                    // Only the exact 26 value is undone: a player at 24 health on leaving water
                    // drops to base 20 and is capped to 20 below.
                    maxHealth.setBaseValue(20.0);
                    // Cap current health to 20 max
                    if (player.getHealth() > 20.0) {
                        // The clamp to 20 is applied only where the bonus was removed, so a base
                        // left at some other value is not touched here.
                        player.setHealth(20.0);
                    }
                }
            }
        }
    }

    public void removePassiveEffects(Player player) {
        // Reset max health attribute when trim is removed
        AttributeInstance maxHealth = player.getAttribute(Attribute.GENERIC_MAX_HEALTH);
        // Mirrors the out-of-water branch of the Coast passive: only a base of exactly 26 counts
        // as the bonus and is reset.
        if (maxHealth != null && maxHealth.getBaseValue() == 26.0) {
            maxHealth.setBaseValue(20.0);
            // Cap current health to 20 max
            if (player.getHealth() > 20.0) {
                player.setHealth(20.0);
            }
        }
    }

    public boolean hasFlowFallImmunity(Player player) {
        UUID uuid = player.getUniqueId();
        // Players who never dashed, or whose entry was already pruned, have no immunity.
        if (!flowFallImmunityEnd.containsKey(uuid)) return false;

        long endTime = flowFallImmunityEnd.get(uuid);
        // Immunity holds strictly before the stored end time; at or after it the entry is removed
        // and false is returned.
        if (System.currentTimeMillis() < endTime) {
            return true;
        } else {
            flowFallImmunityEnd.remove(uuid);
            return false;
        }
    }
}
