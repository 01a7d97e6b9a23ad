/*
 * Checks each right-click trim ability. A diamond sword is smithed with a template, then a right
 * click is fired into the running plug-in. The results are read from health, potion effects,
 * velocities, spawned vexes and the user's chat. Other players stand at y 64 at chosen x and z so
 * that range limits can be probed on either side. Cooldown and bypass behaviour are read from the
 * chat log.
 */
package com.zenredor;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Vex;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

class AbilityTest extends PluginTest {

    /**
     * Collects every vex in the world, not only the user's, so these checks assume no other vexes
     * exist.
     */
    private List<Vex> vexes(Player player) {
        return player.getWorld().getEntities().stream()
                .filter(Vex.class::isInstance).map(Vex.class::cast).toList();
    }

    /**
     * Matches any message in the whole log, so it shows whether some click was refused, not
     * whether the latest one was.
     */
    private boolean onCooldown(Player player) {
        return player.getMessages().stream().anyMatch(m -> m.contains("on cooldown"));
    }

    @Test
    void silenceBeamHitsTheLineAheadUntilASolidBlock() {
        Player user = holding("User", SILENCE_ARMOR_TRIM_SMITHING_TEMPLATE);
        Player ahead = joinAt("Ahead", 0, 5);
        Player creative = joinAt("Creative", 0, 8);
        creative.setGameMode(GameMode.CREATIVE);
        Player behindWall = joinAt("Behind", 0, 16);
        user.getWorld().setType(0, 65, 12, STONE);
        // The beam needs one tick to land. Afterwards the player 5 blocks ahead has lost 10 health
        // and the creative player at 8 is untouched. The player at 16 is shielded by the stone
        // placed at 12 on the same line.
        rightClick(user);
        server.tick(1);
        assertEquals(10, ahead.getHealth());
        assertEquals(20, creative.getHealth());
        assertEquals(20, behindWall.getHealth());
    }

    @Test
    void vexSummonsFiveNamedVexesForTwoMinutes() {
        Player user = holding("User", VEX_ARMOR_TRIM_SMITHING_TEMPLATE);
        rightClick(user);
        // Five vexes exist right after the click. After 2400 ticks, which is two minutes at 20
        // ticks a second, none are left.
        assertEquals(5, vexes(user).size());
        assertTrue(vexes(user).stream().allMatch(vex -> vex.getCustomName().contains("User's Vex")));
        server.tick(2400);
        assertEquals(0, vexes(user).size());
    }

    @Test
    void vexesDoNotTargetTheirOwner() {
        Player owner = holding("Owner", VEX_ARMOR_TRIM_SMITHING_TEMPLATE);
        Player other = server.join("Other");
        rightClick(owner);
        Vex vex = vexes(owner).get(0);
        // The vex is first aimed at its owner so the test can see the target being cleared, not
        // just the event being cancelled. Aiming at any other player is allowed.
        vex.setTarget(owner);
        EntityTargetEvent atOwner = new EntityTargetEvent(vex, owner);
        fire(atOwner);
        assertTrue(atOwner.isCancelled());
        assertNull(vex.getTarget());
        EntityTargetEvent atOther = new EntityTargetEvent(vex, other);
        fire(atOther);
        assertFalse(atOther.isCancelled());
    }

    @Test
    void flowDashesAlongTheLook() {
        Player user = holding("User", FLOW_ARMOR_TRIM_SMITHING_TEMPLATE);
        // Yaw 90 looks toward negative x. A dash of speed 2.5 along the look therefore gives x
        // velocity -2.5 and no z part.
        user.teleport(new Location(user.getWorld(), 0, 64, 0, 90, 0));
        rightClick(user);
        Vector velocity = user.getVelocity();
        assertEquals(-2.5, velocity.getX(), 1e-9);
        assertEquals(0, velocity.getZ(), 1e-9);
    }

    @Test
    void ribGivesSlownessFourAndStrengthThree() {
        Player user = holding("User", RIB_ARMOR_TRIM_SMITHING_TEMPLATE);
        rightClick(user);
        // Amplifiers count from zero, so 3 is Slowness IV and 2 is Strength III.
        assertEquals(3, user.getPotionEffect(PotionEffectType.SLOWNESS).getAmplifier());
        assertEquals(2, user.getPotionEffect(PotionEffectType.STRENGTH).getAmplifier());
    }

    @Test
    void tideWaveHitsWithinFifteenBlocksAhead() {
        Player user = holding("User", TIDE_ARMOR_TRIM_SMITHING_TEMPLATE);
        Player near = joinAt("Near", 0, 10);
        Player far = joinAt("Far", 0, 20);
        rightClick(user);
        // Twenty ticks let the wave travel. The player 10 blocks ahead loses 8 health, and the one
        // at 20, beyond the 15-block reach, loses none.
        server.tick(20);
        assertEquals(12, near.getHealth());
        assertEquals(20, far.getHealth());
    }

    @Test
    void sentryMarksPlayersWithinTwentyBlocks() {
        Player user = holding("User", SENTRY_ARMOR_TRIM_SMITHING_TEMPLATE);
        Player near = joinAt("Near", 15, 0);
        Player far = joinAt("Far", 25, 0);
        rightClick(user);
        // The player 15 blocks away is marked and the one at 25 is not. The count in the message
        // covers marked players only.
        assertTrue(near.hasPotionEffect(PotionEffectType.GLOWING));
        assertFalse(far.hasPotionEffect(PotionEffectType.GLOWING));
        assertTrue(user.getMessages().contains("§eMarked 1 players!"));
    }

    @Test
    void wardGivesFullResistance() {
        Player user = holding("User", WARD_ARMOR_TRIM_SMITHING_TEMPLATE);
        rightClick(user);
        // Amplifier 255 is level 256, far above level V, where Resistance already blocks ordinary
        // damage.
        assertEquals(255, user.getPotionEffect(PotionEffectType.RESISTANCE).getAmplifier());
    }

    @Test
    void dunePullsAndBlindsWithinTenBlocks() {
        Player user = holding("User", DUNE_ARMOR_TRIM_SMITHING_TEMPLATE);
        Entity near = user.getWorld().spawnEntity(new Location(user.getWorld(), 5, 64, 0), EntityType.VEX);
        Player far = joinAt("Far", 0, 15);
        rightClick(user);
        assertTrue(((Vex) near).hasPotionEffect(PotionEffectType.BLINDNESS));
        // The vex at x 5 is pulled toward the user with x velocity -1.5. The player 15 blocks away
        // is outside the 10-block reach, so the reported count of 1 is the vex alone.
        assertEquals(-1.5, near.getVelocity().getX(), 1e-9);
        assertFalse(far.hasPotionEffect(PotionEffectType.BLINDNESS));
        assertTrue(user.getMessages().contains("§ePulled and blinded 1 enemies!"));
    }

    @Test
    void aSecondUseWithinTheCooldownIsRefusedWithTheSecondsLeftRoundedUp() throws Exception {
        Player user = holding("User", FLOW_ARMOR_TRIM_SMITHING_TEMPLATE);
        rightClick(user);
        rightClick(user);
        // The first click sends nothing, so the two refusals are messages 0 and 1. The seconds are
        // rounded up: 5 right after use, and still 1 rather than 0 after 4.3 seconds, when at most
        // 0.7 seconds remain.
        assertEquals("§cAbility on cooldown! 5s remaining", user.getMessages().get(0));
        Thread.sleep(4300);
        rightClick(user);
        assertEquals("§cAbility on cooldown! 1s remaining", user.getMessages().get(1));
    }

    @Test
    void leftClicksAndTrimsWithoutAnAbilityDoNothing() {
        Player ward = holding("Ward", WARD_ARMOR_TRIM_SMITHING_TEMPLATE);
        // Left clicks never trigger an ability. A trim without one, here wild, leaves the
        // right-click event uncancelled.
        fire(new PlayerInteractEvent(ward, Action.LEFT_CLICK_AIR, EquipmentSlot.HAND));
        assertFalse(ward.hasPotionEffect(PotionEffectType.RESISTANCE));
        PlayerInteractEvent wild = new PlayerInteractEvent(holding("Wild", WILD_ARMOR_TRIM_SMITHING_TEMPLATE),
                Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND);
        fire(wild);
        assertFalse(wild.isCancelled());
    }

    @Test
    void bypassLetsAnOpUseAbilitiesWithoutCooldown() {
        Player op = holding("Op", FLOW_ARMOR_TRIM_SMITHING_TEMPLATE);
        op.setOp(true);
        // With the bypass on, back-to-back clicks are not refused. Turning it off clears
        // cooldowns, so the next click is not refused either. The only messages are the two toggle
        // replies.
        server.dispatchCommand(op, "trimbypass");
        rightClick(op);
        rightClick(op);
        server.dispatchCommand(op, "trimbypass");
        rightClick(op);
        assertFalse(onCooldown(op));
        assertEquals(List.of("§aCooldown bypass enabled!", "§eCooldown bypass disabled!"), op.getMessages());

        Player player = holding("Player", FLOW_ARMOR_TRIM_SMITHING_TEMPLATE);
        // A player who is not an operator is denied the command by permission. The bypass stays
        // off, so the second click is refused.
        server.dispatchCommand(player, "trimbypass");
        rightClick(player);
        rightClick(player);
        assertTrue(player.getMessages().get(0).contains("do not have permission"));
        assertTrue(onCooldown(player));
    }
}
