/*
 * Checks the on-hit and on-kill trim powers, and the fall protection after a flow dash, by firing
 * damage and death events into the plug-in. Chance-based effects are repeated through hitUntil
 * until their chat message appears.
 */
package com.zenredor;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class CombatTest extends PluginTest {

    /** Hits the victim until the attacker is told the message, at most 500 times. */
    private void hitUntil(Player attacker, Player victim, String message) {
        // 500 tries keep a rare effect from failing by bad luck, yet still end if the effect never
        // fires. In that case the assert below fails.
        for (int i = 0; i < 500 && !attacker.getMessages().contains(message); i++) {
            fire(new EntityDamageByEntityEvent(attacker, victim, DamageCause.ENTITY_ATTACK, 1));
        }
        assertTrue(attacker.getMessages().contains(message));
    }

    @Test
    void boltHitsSometimesStrikeForEightDamage() {
        Player attacker = holding("Attacker", BOLT_ARMOR_TRIM_SMITHING_TEMPLATE);
        Player victim = server.join("Victim");
        hitUntil(attacker, victim, "§e⚡ Lightning strike!");
        // The fired damage events deal no damage themselves. Once the strike lands on the next
        // tick, the victim's health of 12 reflects only the 8 from lightning.
        server.tick(1);
        assertEquals(12, victim.getHealth());
    }

    @Test
    void eyeHitsMakeTheTargetGlowAndSometimesBlind() {
        Player attacker = holding("Attacker", EYE_ARMOR_TRIM_SMITHING_TEMPLATE);
        Player victim = server.join("Victim");
        fire(new EntityDamageByEntityEvent(attacker, victim, DamageCause.ENTITY_ATTACK, 1));
        assertTrue(victim.hasPotionEffect(PotionEffectType.GLOWING));
        // Glowing comes on every hit. Blindness, when it rolls, has amplifier 1, which is level
        // II.
        hitUntil(attacker, victim, "§5Blinded your target!");
        assertEquals(1, victim.getPotionEffect(PotionEffectType.BLINDNESS).getAmplifier());
    }

    @Test
    void aWildSwordKillGivesTheKillerFrenzy() {
        Player killer = holding("Killer", WILD_ARMOR_TRIM_SMITHING_TEMPLATE);
        Player victim = server.join("Victim");
        // Damaging the victim through the killer records the killer. getKiller then reads it when
        // the death event is fired by hand. Speed amplifier 2 is Speed III.
        victim.damage(20, killer);
        fire(new PlayerDeathEvent(victim, List.of()));
        assertEquals(2, killer.getPotionEffect(PotionEffectType.SPEED).getAmplifier());
        assertTrue(killer.hasPotionEffect(PotionEffectType.STRENGTH));
        assertTrue(killer.getMessages().contains("§cFRENZY MODE!"));
    }

    @Test
    void aFlowDashCancelsFallDamageOnly() {
        Player user = holding("User", FLOW_ARMOR_TRIM_SMITHING_TEMPLATE);
        EntityDamageEvent before = new EntityDamageEvent(user, DamageCause.FALL, 4);
        fire(before);
        rightClick(user);
        EntityDamageEvent fall = new EntityDamageEvent(user, DamageCause.FALL, 4);
        EntityDamageEvent attack = new EntityDamageEvent(user, DamageCause.ENTITY_ATTACK, 4);
        // The fall before the dash goes through, the fall after it is cancelled, and a non-fall
        // hit after it is not.
        fire(fall);
        fire(attack);
        assertFalse(before.isCancelled());
        assertTrue(fall.isCancelled());
        assertFalse(attack.isCancelled());
    }
}
