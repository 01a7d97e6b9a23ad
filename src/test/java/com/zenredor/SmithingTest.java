/*
 * Checks how a smithing table upgrades swords with trim templates. A valid result carries custom
 * model data, a trim_material tag and a readable pattern. Other bases, additions and unused
 * patterns leave the game's offered base item untouched. Also covers the one-trimmed-sword carry
 * limit, crafting refusal, and keeping the trim through enchanting.
 */
package com.zenredor;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.trim.TrimPattern;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

class SmithingTest extends PluginTest {

    /**
     * A trimmed sword stores the addition's material name under the plug-in's trim_material key
     * next to its model number.
     */
    private void assertTrimmed(ItemStack sword, int model, String material) {
        ItemMeta meta = sword.getItemMeta();
        assertEquals(model, meta.getCustomModelData());
        assertEquals(material, meta.getPersistentDataContainer()
                .get(new NamespacedKey(plugin, "trim_material"), PersistentDataType.STRING));
    }

    /**
     * Model data 0 and no trimmed flag show the plug-in left alone the plain base item that
     * smithingTable offers.
     */
    private void assertUntouched(ItemStack result) {
        assertEquals(0, result.getItemMeta().getCustomModelData());
        assertFalse(TrimUtil.isTrimmedSword(result));
    }

    @Test
    void wardWithDiamondGivesModel305AndTags() {
        ItemStack sword = smith(server.join("A"), WARD_ARMOR_TRIM_SMITHING_TEMPLATE, DIAMOND_SWORD, DIAMOND);
        assertTrimmed(sword, 305, "DIAMOND");
        assertEquals(TrimPattern.WARD, TrimUtil.getTrimPattern(sword));
    }

    @Test
    void netheriteWithBoltGivesModel18() {
        // An iron sword also takes a trim: bolt with a netherite ingot gives model 18. The tag
        // holds the ingot's material name, not a shortened one.
        assertTrimmed(smith(server.join("A"), BOLT_ARMOR_TRIM_SMITHING_TEMPLATE, IRON_SWORD, NETHERITE_INGOT),
                18, "NETHERITE_INGOT");
    }

    @Test
    void wrongBaseAdditionOrUnusedPatternLeavesResult() {
        Player player = server.join("A");
        // Each call changes one input: a non-sword base, a non-trim addition, and the host
        // pattern.
        assertUntouched(smith(player, WARD_ARMOR_TRIM_SMITHING_TEMPLATE, STONE, DIAMOND));
        assertUntouched(smith(player, WARD_ARMOR_TRIM_SMITHING_TEMPLATE, DIAMOND_SWORD, STONE));
        assertUntouched(smith(player, HOST_ARMOR_TRIM_SMITHING_TEMPLATE, DIAMOND_SWORD, DIAMOND));
    }

    @Test
    void snoutIsUnused() {
        assertUntouched(smith(server.join("A"), SNOUT_ARMOR_TRIM_SMITHING_TEMPLATE, DIAMOND_SWORD, DIAMOND));
    }

    @Test
    void netheriteOnlyRefusesOtherAdditions() throws Exception {
        start("trim-materials:\n  all-materials: false\n");
        // With all-materials off, diamond is no longer an accepted addition.
        assertUntouched(smith(server.join("A"), WARD_ARMOR_TRIM_SMITHING_TEMPLATE, DIAMOND_SWORD, DIAMOND));
    }

    @Test
    void aPlayerCarriesOneTrimmedSword() {
        Player carrier = holding("A", WARD_ARMOR_TRIM_SMITHING_TEMPLATE);
        Player empty = server.join("B");
        ItemStack other = smith(empty, EYE_ARMOR_TRIM_SMITHING_TEMPLATE, DIAMOND_SWORD, DIAMOND);
        assertTrue(TrimUtil.isTrimmedSword(other));

        // The carrier already holds a ward sword. Picking up the eye sword and taking one from a
        // smithing table are both refused, each with the same warning, two in total.
        EntityPickupItemEvent pickup = new EntityPickupItemEvent(carrier,
                carrier.getWorld().dropItem(carrier.getLocation(), other), 0);
        fire(pickup);
        assertTrue(pickup.isCancelled());
        assertNull(smith(carrier, EYE_ARMOR_TRIM_SMITHING_TEMPLATE, DIAMOND_SWORD, DIAMOND));
        assertEquals(2, carrier.getMessages().stream().filter(m -> m.contains("only carry one")).count());

        // The same dropped item is then offered to the player without a trimmed sword, and that
        // pickup goes through.
        pickup = new EntityPickupItemEvent(empty, pickup.getItem(), 0);
        fire(pickup);
        assertFalse(pickup.isCancelled());
    }

    @Test
    void craftingRefusesTrimmedSwords() {
        Player player = holding("A", WARD_ARMOR_TRIM_SMITHING_TEMPLATE);
        for (ItemStack first : new ItemStack[] {player.getInventory().getItemInMainHand(), new ItemStack(DIAMOND_SWORD)}) {
            CraftingInventory grid = new CraftingInventory();
            // The first pass puts the trimmed sword in the grid, which clears the result. The
            // second uses a plain sword, which keeps the result.
            grid.setItem(0, first);
            grid.setItem(1, new ItemStack(DIAMOND_SWORD));
            grid.setResult(new ItemStack(DIAMOND_SWORD));
            fire(new PrepareItemCraftEvent(new InventoryView(grid, player)));
            assertEquals(TrimUtil.isTrimmedSword(first), grid.getResult() == null);
        }
    }

    @Test
    void enchantingKeepsTheTrim() {
        Player player = holding("A", WARD_ARMOR_TRIM_SMITHING_TEMPLATE);
        ItemStack sword = player.getInventory().getItemInMainHand();
        fire(new EnchantItemEvent(player, sword));
        // The table rewrites the item's data as it enchants it.
        sword.setItemMeta(new ItemStack(DIAMOND_SWORD).getItemMeta());
        // Resetting the data after the event, then ticking once, shows the trim is put back after
        // the rewrite, not merely kept through the event.
        server.tick(1);
        assertTrimmed(sword, 305, "DIAMOND");
        assertEquals(TrimPattern.WARD, TrimUtil.getTrimPattern(sword));
    }
}
