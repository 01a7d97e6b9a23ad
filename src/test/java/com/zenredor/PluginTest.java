package com.zenredor;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.PrepareSmithingEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.SmithingInventory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server with the plug-in loaded from the built classes, as the server loads
 * it, and plays events into it.
 */
abstract class PluginTest {
    @TempDir
    File folder;
    Server server;
    ZenreDorPlugin plugin;

    /** The config.yml the plug-in starts with; null keeps the one it ships. */
    String config() {
        return null;
    }

    @BeforeEach
    void start() throws Exception {
        start(config());
    }

    void start(String config) throws Exception {
        newServer(config);
        plugin = (ZenreDorPlugin) server.loadPlugin(new File("target/classes"));
    }

    void newServer(String config) throws Exception {
        server = new Server(folder);
        if (config != null) {
            File file = new File(folder, "plugins/ZenreDor/config.yml");
            file.getParentFile().mkdirs();
            Files.writeString(file.toPath(), config);
        }
    }

    void fire(Event event) {
        server.getPluginManager().callEvent(event);
    }

    /** A smithing table the player filled with these inputs, where the game offered the base. */
    SmithingInventory smithingTable(Player player, Material template, Material base, Material addition) {
        SmithingInventory table = new SmithingInventory();
        table.setItem(0, new ItemStack(template));
        table.setItem(1, new ItemStack(base));
        table.setItem(2, new ItemStack(addition));
        fire(new PrepareSmithingEvent(new InventoryView(table, player), new ItemStack(base)));
        return table;
    }

    /** What the smithing table offers the player for these inputs. */
    ItemStack smith(Player player, Material template, Material base, Material addition) {
        return smithingTable(player, template, base, addition).getResult();
    }

    /** A player who smithed a diamond sword with the template and diamond, and holds it. */
    Player holding(String name, Material template) {
        Player player = server.join(name);
        player.getInventory().setItemInMainHand(smith(player, template, Material.DIAMOND_SWORD, Material.DIAMOND));
        return player;
    }

    Player joinAt(String name, double x, double z) {
        Player player = server.join(name);
        player.teleport(new Location(player.getWorld(), x, 64, z));
        return player;
    }

    void rightClick(Player player) {
        fire(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND));
    }
}
