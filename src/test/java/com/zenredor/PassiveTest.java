/*
 * Checks the coast sword's passive, which applies while the holder stands in water. Potion effects
 * and the base max-health value are read after letting ticks pass.
 */
package com.zenredor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class PassiveTest extends PluginTest {

    private double maxHealth(Player player) {
        return player.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue();
    }

    @Test
    void aCoastSwordGivesDolphinsGraceAndThreeHeartsInWater() {
        Player player = holding("Swimmer", Material.COAST_ARMOR_TRIM_SMITHING_TEMPLATE);
        player.getWorld().setType(0, 64, 0, Material.WATER);
        server.tick(10);
        assertTrue(player.hasPotionEffect(PotionEffectType.DOLPHINS_GRACE));
        // Three hearts are 6 health, so base max health rises from 20 to 26. It falls back to 20
        // once the player moves to dry ground at x 3.
        assertEquals(26, maxHealth(player));
        player.teleport(new Location(player.getWorld(), 3, 64, 0));
        server.tick(10);
        assertEquals(20, maxHealth(player));
    }

    @Test
    void theBonusLeavesWhenTheSwordIsPutAwayInWater() {
        Player player = holding("Swimmer", Material.COAST_ARMOR_TRIM_SMITHING_TEMPLATE);
        player.getWorld().setType(0, 64, 0, Material.WATER);
        server.tick(10);
        // Moving the held slot off the sword while still in water removes the bonus. The check
        // follows the held item as well as the water.
        player.getInventory().setHeldItemSlot(1);
        server.tick(10);
        assertEquals(20, maxHealth(player));
    }
}
