/*
 * Identifies swords and reads the trim pattern stored on them in the item's persistent data under
 * the plugin's "sword_trim" key. initialize must run first so that the key exists; getTrimPattern
 * then checks for a sword carrying that string, reads it, and looks it up as a
 * minecraft-namespaced key in the trim pattern registry.
 */
package com.zenredor;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.trim.TrimPattern;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class TrimUtil {
    /**
     * Static key shared by all lookups; it stays null until initialize is called.
     */
    private static NamespacedKey trimKey;

    public static void initialize(ZenreDorPlugin plugin) {
        // Namespaced to the plugin, so the key reads as the plugin's namespace with the path
        // "sword_trim".
        trimKey = new NamespacedKey(plugin, "sword_trim");
    }

    public static boolean isSword(Material material) {
        // The suffix test alone also accepts every listed sword, so any material whose name ends
        // in "_SWORD" counts.
        return material == Material.WOODEN_SWORD ||
               material == Material.STONE_SWORD ||
               material == Material.IRON_SWORD ||
               material == Material.GOLDEN_SWORD ||
               material == Material.DIAMOND_SWORD ||
               material == Material.NETHERITE_SWORD ||
               material.name().endsWith("_SWORD");
    }

    public static boolean isTrimmedSword(ItemStack item) {
        if (item == null || !isSword(item.getType())) {
            return false;
        }

        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return false;
        }

        PersistentDataContainer container = meta.getPersistentDataContainer();
        // A value under the key must be present with the STRING type; the key missing, or stored
        // with another type, means the sword is treated as untrimmed.
        return container.has(trimKey, PersistentDataType.STRING);
    }

    public static TrimPattern getTrimPattern(ItemStack item) {
        // A null item, a non-sword, missing meta or a missing trim value all give null here.
        if (!isTrimmedSword(item)) {
            return null;
        }

        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return null;
        }

        PersistentDataContainer container = meta.getPersistentDataContainer();
        String patternName = container.get(trimKey, PersistentDataType.STRING);

        if (patternName == null) {
            return null;
        }

        // Get pattern from registry using key
        NamespacedKey patternKey = NamespacedKey.minecraft(patternName);
        // The stored string is used as a path in the minecraft namespace, and a name not found in
        // the trim pattern registry yields null.
        return Registry.TRIM_PATTERN.get(patternKey);
    }

    public static NamespacedKey getTrimKey() {
        return trimKey;
    }
}
