/*
 * Checks the unique-sword registry, which records each smithed combination of base, pattern and
 * addition against the player who took it, and saves it to unique_swords.json. Each test starts
 * with the owner smithing and taking a diamond ward sword. The tests then check refusals for
 * others, persistence across restarts, and the events that free the combination again.
 */
package com.zenredor;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.ItemDespawnEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.SmithItemEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.SmithingInventory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UniqueSwordTest extends PluginTest {
    /**
     * Registry key for the diamond sword with the ward pattern and diamond addition, in the form
     * written to the file.
     */
    private static final String ID = "DIAMOND_SWORD_ward_DIAMOND";

    private SmithingInventory table;
    private Player owner;
    private ItemStack sword;

    @Override
    String config() {
        return "unique-swords:\n  enabled: true\n";
    }

    /** The owner smiths the ward sword, and takes it from the table. */
    @BeforeEach
    void smithSword() {
        owner = server.join("Owner");
        table = smithingTable(owner, WARD_ARMOR_TRIM_SMITHING_TEMPLATE, DIAMOND_SWORD, DIAMOND);
        sword = table.getResult();
        // Taking the result fires SmithItemEvent, and that is what registers the combination.
        // Preparing the table alone does not.
        takeSword();
    }

    private void takeSword() {
        fire(new SmithItemEvent(new InventoryView(table, owner)));
    }

    private String registry() throws Exception {
        return Files.readString(new File(folder, "plugins/ZenreDor/unique_swords.json").toPath());
    }

    @Test
    void aTakenSwordIsRegisteredSavedAndRefusedAgainAfterARestart() throws Exception {
        // The file maps the combination to the owner's UUID. Another player's table then offers
        // nothing, with a message saying why.
        assertTrue(registry().contains("\"" + ID + "\": \"" + owner.getUniqueId() + "\""));
        Player other = server.join("Other");
        assertNull(smith(other, WARD_ARMOR_TRIM_SMITHING_TEMPLATE, DIAMOND_SWORD, DIAMOND));
        assertEquals("§cThis sword combination already exists on the server!", other.getMessages().get(0));

        server.shutdown();
        // After a restart the saved registry still refuses the combination.
        start(config());
        assertNull(smith(server.join("Later"), WARD_ARMOR_TRIM_SMITHING_TEMPLATE, DIAMOND_SWORD, DIAMOND));

        server.shutdown();
        // Cutting the file to its first 40 characters leaves unreadable JSON. The plug-in then
        // starts with the combination free instead of failing.
        Files.writeString(new File(folder, "plugins/ZenreDor/unique_swords.json").toPath(), registry().substring(0, 40));
        start(config());
        assertNotNull(smith(server.join("AfterCrash"), WARD_ARMOR_TRIM_SMITHING_TEMPLATE, DIAMOND_SWORD, DIAMOND));
    }

    @Test
    void aSwordOfferedAtTwoTablesIsTakenOnlyFromTheFirst() throws Exception {
        // The owner's drop frees the combination, so the other player's table offers it. The owner
        // then takes from the first table again, and the second take is cancelled with the owner
        // still registered.
        fire(new PlayerDropItemEvent(owner, owner.getWorld().dropItem(owner.getLocation(), sword)));
        Player other = server.join("Other");
        SmithingInventory second = smithingTable(other, WARD_ARMOR_TRIM_SMITHING_TEMPLATE, DIAMOND_SWORD, DIAMOND);
        takeSword();
        SmithItemEvent take = new SmithItemEvent(new InventoryView(second, other));
        fire(take);
        assertTrue(take.isCancelled());
        assertTrue(registry().contains(owner.getUniqueId().toString()));
    }

    @Test
    void anotherPlayerCannotPickItUpAndIsToldOnce() throws Exception {
        Player other = server.join("Other");
        Item item = other.getWorld().dropItem(other.getLocation(), sword);
        // Two refused pickups of the owner's sword produce only one message, and the registry is
        // unchanged.
        for (int i = 0; i < 2; i++) {
            EntityPickupItemEvent pickup = new EntityPickupItemEvent(other, item, 0);
            fire(pickup);
            assertTrue(pickup.isCancelled());
        }
        assertEquals(1, other.getMessages().size());
        assertTrue(registry().contains(owner.getUniqueId().toString()));
    }

    @Test
    void droppingDespawningDyingAndQuittingReleaseIt() throws Exception {
        Item item = owner.getWorld().dropItem(owner.getLocation(), sword);
        // Each release event frees the combination, and takeSword registers it again before the
        // next one. Quitting while registered frees it as well.
        for (Event release : List.of(new PlayerDropItemEvent(owner, item), new ItemDespawnEvent(item),
                new PlayerDeathEvent(owner, List.of(sword)))) {
            fire(release);
            assertFalse(registry().contains(ID));
            takeSword();
        }
        server.quit(owner);
        assertFalse(registry().contains(ID));
    }
}
