package com.zenredor;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class EnchantmentListener implements Listener {
    
    @EventHandler
    public void onEnchantItem(EnchantItemEvent event) {
        // The values are read now, before the event finishes, and written back one tick later,
        // after the enchanting has been applied to the item.
        ItemStack item = event.getItem();
        
        // Check if it's a trimmed sword
        if (!TrimUtil.isTrimmedSword(item)) {
            return;
        }
        
        // Get the item meta
        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return;
        }
        
        // Preserve our custom data
        PersistentDataContainer container = meta.getPersistentDataContainer();
        
        // Save the trim data
        String trimData = container.get(TrimUtil.getTrimKey(), PersistentDataType.STRING);
        // This namespace comes from the plugin looked up by the name "ZenreDor", so that name
        // must match the plugin's registered name.
        NamespacedKey materialKey = new NamespacedKey(Bukkit.getPluginManager().getPlugin("ZenreDor"), "trim_material");
        String materialData = container.get(materialKey, PersistentDataType.STRING);
        
        // Store custom model data
        int customModelData = meta.getCustomModelData();
        
        // After the event completes, restore our data
        Bukkit.getScheduler().runTaskLater(Bukkit.getPluginManager().getPlugin("ZenreDor"), () -> {
            ItemMeta newMeta = item.getItemMeta();
            if (newMeta != null) {
                PersistentDataContainer newContainer = newMeta.getPersistentDataContainer();
                
                // Restore trim data
                newContainer.set(TrimUtil.getTrimKey(), PersistentDataType.STRING, trimData);
                // Material data is written back only if it was present before, so an item without
                // it stays without it.
                if (materialData != null) {
                    newContainer.set(materialKey, PersistentDataType.STRING, materialData);
                }
                
                // Restore custom model data
                newMeta.setCustomModelData(customModelData);
                
                // Apply the meta back to the item
                item.setItemMeta(newMeta);
            }
        }, 1L); // Run on next tick
    }
}
