package com.zenredor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * Manages unique sword tracking to prevent duplicate swords across the server.
 * Each sword is identified by an ID generated from its item type, trim pattern and trim material.
 */
public class UniqueSwordManager {

    private final ZenreDorPlugin plugin;
    /**
     * Holds one owner per ID. The ID comes only from item type, trim and material, so two swords
     * with the same combination count as the same sword.
     */
    private final Map<String, UUID> swordRegistry; // Sword ID -> Owner UUID
    private final File dataFile;
    private final Gson gson;
    /**
     * Read once in the constructor and never reassigned here, so a later config change has no
     * effect on this instance.
     */
    private boolean enabled;

    public UniqueSwordManager(ZenreDorPlugin plugin) {
        this.plugin = plugin;
        this.swordRegistry = new ConcurrentHashMap<>();
        this.dataFile = new File(plugin.getDataFolder(), "unique_swords.json");
        this.gson = new GsonBuilder().setPrettyPrinting().create();
        // When disabled, the registry is neither loaded nor changed by the guarded methods;
        // clearRegistry and the getters still work.
        this.enabled = plugin.getConfig().getBoolean("unique-swords.enabled", false);

        if (enabled) {
            loadRegistry();
            // Scan online players after a short delay
            scanAllPlayersDelayed();
        }
    }

    /**
     * Generate a unique ID for a sword based on its item type and trim data.
     * Format: ITEMTYPE_TRIM_MATERIAL
     * Example: NETHERITE_SWORD_tide_diamond
     * @return The unique sword ID, or null if not a trimmed sword
     */
    public String getSwordID(ItemStack item) {
        if (!TrimUtil.isTrimmedSword(item)) {
            return null;
        }

        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return null;
        }

        PersistentDataContainer container = meta.getPersistentDataContainer();
        String trim = container.get(new NamespacedKey(plugin, "sword_trim"), PersistentDataType.STRING);
        String material = container.get(new NamespacedKey(plugin, "trim_material"), PersistentDataType.STRING);

        if (trim == null || material == null) {
            return null;
        }

        // Trim and material are used exactly as stored in persistent data. The result is also the
        // key written to the JSON file.
        return item.getType().name() + "_" + trim + "_" + material;
    }

    /**
     * Check if a sword with the given ID already exists on the server
     */
    public boolean swordExists(String swordID) {
        if (!enabled || swordID == null) {
            return false;
        }
        return swordRegistry.containsKey(swordID);
    }

    /**
     * Check if a player is allowed to have a sword with the given ID
     * Returns true if the sword doesn't exist, or if the player is the current owner
     */
    public boolean canPlayerHaveSword(Player player, String swordID) {
        if (!enabled || swordID == null) {
            return true;
        }

        UUID owner = swordRegistry.get(swordID);
        // A sword with no registered owner is allowed to anyone.
        return owner == null || owner.equals(player.getUniqueId());
    }

    /**
     * Register a sword as belonging to a specific player
     */
    public void registerSword(String swordID, UUID playerUUID) {
        if (!enabled || swordID == null) {
            return;
        }

        // Replaces any previous owner. Every call rewrites the whole file on the calling thread.
        swordRegistry.put(swordID, playerUUID);
        saveRegistry();

        if (plugin.getConfig().getBoolean("debug.enabled", false)) {
            plugin.getLogger().info("Registered unique sword: " + swordID + " to player " + playerUUID);
        }
    }

    /**
     * Unregister a sword ID (when it's dropped, despawns, or dropped on death)
     */
    public void unregisterSword(String swordID) {
        if (!enabled || swordID == null) {
            return;
        }

        // Removing an absent ID changes nothing but still rewrites the file.
        swordRegistry.remove(swordID);
        saveRegistry();

        if (plugin.getConfig().getBoolean("debug.enabled", false)) {
            plugin.getLogger().info("Unregistered unique sword: " + swordID);
        }
    }

    /**
     * Scan a player's inventory and register all trimmed swords found
     */
    public void scanPlayerInventory(Player player) {
        if (!enabled) {
            return;
        }

        // Scan main inventory
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null && TrimUtil.isTrimmedSword(item)) {
                String swordID = getSwordID(item);
                if (swordID != null) {
                    // Each match saves the file, so a player carrying three trimmed swords causes
                    // three writes.
                    registerSword(swordID, player.getUniqueId());
                }
            }
        }

        // Scan ender chest
        for (ItemStack item : player.getEnderChest().getContents()) {
            if (item != null && TrimUtil.isTrimmedSword(item)) {
                String swordID = getSwordID(item);
                if (swordID != null) {
                    registerSword(swordID, player.getUniqueId());
                }
            }
        }
    }

    /**
     * Remove all swords registered to a player (on logout)
     */
    public void unregisterPlayerSwords(UUID playerUUID) {
        if (!enabled) {
            return;
        }

        // Remove all entries where this player is the owner
        swordRegistry.entrySet().removeIf(entry -> entry.getValue().equals(playerUUID));
        // Written once after all of this player's entries are removed.
        saveRegistry();
    }

    /**
     * Scan all online players with a delay
     */
    private void scanAllPlayersDelayed() {
        // Deferred through the scheduler so the scan runs on the main thread and registers players
        // already online when the manager is created.
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            for (Player player : Bukkit.getOnlinePlayers()) {
                scanPlayerInventory(player);
            }
            plugin.getLogger().info("Scanned all online players for unique swords. Registry size: " + swordRegistry.size());
        }, 20L); // 1 second delay
    }

    /**
     * Load the unique sword registry from disk
     */
    private void loadRegistry() {
        if (!dataFile.exists()) {
            plugin.getLogger().info("No existing unique sword registry found. Starting fresh.");
            return;
        }

        try (Reader reader = new FileReader(dataFile)) {
            // Expects a JSON object of sword ID to UUID string, the same shape saveRegistry
            // writes.
            Type type = new TypeToken<Map<String, String>>(){}.getType();
            Map<String, String> loaded = gson.fromJson(reader, type);

            // Gson returns null for an empty file, leaving the registry empty.
            if (loaded != null) {
                for (Map.Entry<String, String> entry : loaded.entrySet()) {
                    try {
                        // An invalid UUID skips only that entry; the rest still load.
                        UUID uuid = UUID.fromString(entry.getValue());
                        swordRegistry.put(entry.getKey(), uuid);
                    } catch (IllegalArgumentException e) {
                        plugin.getLogger().warning("Invalid UUID in registry: " + entry.getValue());
                    }
                }
                plugin.getLogger().info("Loaded " + swordRegistry.size() + " unique swords from registry.");
            }
        } catch (IOException | JsonParseException e) {
            plugin.getLogger().severe("Failed to load unique sword registry: " + e.getMessage());
        }
    }

    /**
     * Save the unique sword registry to disk
     */
    private void saveRegistry() {
        try {
            // Ensure plugin data folder exists
            if (!plugin.getDataFolder().exists()) {
                plugin.getDataFolder().mkdirs();
            }

            // Convert UUID map to String map for JSON
            Map<String, String> toSave = new HashMap<>();
            // UUIDs become strings so the file matches the format loadRegistry reads.
            for (Map.Entry<String, UUID> entry : swordRegistry.entrySet()) {
                toSave.put(entry.getKey(), entry.getValue().toString());
            }

            // FileWriter truncates first, so each save replaces the file with the full current
            // registry.
            try (Writer writer = new FileWriter(dataFile)) {
                gson.toJson(toSave, writer);
            }
        } catch (IOException e) {
            plugin.getLogger().severe("Failed to save unique sword registry: " + e.getMessage());
        }
    }

    /**
     * Clear the entire registry
     */
    public void clearRegistry() {
        // Not guarded by enabled, so it clears and rewrites the file even when the system is off.
        swordRegistry.clear();
        saveRegistry();
        plugin.getLogger().info("Unique sword registry cleared.");
    }

    /**
     * Get the owner of a sword by its ID
     */
    public UUID getOwner(String swordID) {
        return swordRegistry.get(swordID);
    }

    /**
     * Check if the unique sword system is enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Get the registry size
     */
    public int getRegistrySize() {
        return swordRegistry.size();
    }
}
