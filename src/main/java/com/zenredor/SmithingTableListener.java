/*
 * Turns a sword, an armor trim template and a trim material in a smithing table into a trimmed
 * copy of the sword, tagged with a custom model data number and two persistent data entries naming
 * the pattern and the material. onPrepareSmithing runs while the player fills the slots: it checks
 * the three items, reads config for debug logging, the material policy and unique-sword rules,
 * then builds the result through getTrimPatternFromTemplate and calculateCustomModelData.
 * onSmithItem runs when the result is taken and registers the combination with the shared
 * UniqueSwordManager, which onPrepareSmithing consults to refuse that combination later. The two
 * index maps are filled once in the constructor and only read afterwards.
 */
package com.zenredor;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.PrepareSmithingEvent;
import org.bukkit.event.inventory.SmithItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.SmithingInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.trim.TrimPattern;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class SmithingTableListener implements Listener {
    
    private final ZenreDorPlugin plugin;
    /**
     * Maps a trim pattern key to an index from 0 to 11; it gives the units part of the
     * non-Netherite model data number, and a pattern missing here gets no number.
     */
    private final Map<String, Integer> trimToIndex;
    /**
     * Maps an addition material to an index from 0 to 9; it gives the hundreds part of the model
     * data number and is the list of materials accepted when all-materials is on, and by
     * onSmithItem.
     */
    private final Map<Material, Integer> materialToIndex;
    private final NamespacedKey trimKey;
    private final NamespacedKey materialKey;
    private final UniqueSwordManager uniqueSwordManager;
    
    public SmithingTableListener(ZenreDorPlugin plugin, UniqueSwordManager uniqueSwordManager) {
        this.plugin = plugin;
        this.uniqueSwordManager = uniqueSwordManager;
        // Both keys are in this plugin's namespace; onPrepareSmithing stores the pattern key
        // string and the Material enum name under them, e.g. ward and EMERALD.
        this.trimKey = new NamespacedKey(plugin, "sword_trim");
        this.materialKey = new NamespacedKey(plugin, "trim_material");
        
        // Initialize mappings (12 trims, 10 materials)
        this.trimToIndex = new HashMap<>();
        trimToIndex.put("sentry", 0);
        trimToIndex.put("vex", 1);
        trimToIndex.put("wild", 2);
        trimToIndex.put("coast", 3);
        trimToIndex.put("dune", 4);
        trimToIndex.put("ward", 5);
        trimToIndex.put("silence", 6);
        trimToIndex.put("tide", 7);
        trimToIndex.put("rib", 8);
        trimToIndex.put("eye", 9);
        trimToIndex.put("flow", 10);
        trimToIndex.put("bolt", 11);
        
        this.materialToIndex = new HashMap<>();
        materialToIndex.put(Material.AMETHYST_SHARD, 0);
        materialToIndex.put(Material.COPPER_INGOT, 1);
        materialToIndex.put(Material.DIAMOND, 2);
        materialToIndex.put(Material.EMERALD, 3);
        materialToIndex.put(Material.GOLD_INGOT, 4);
        materialToIndex.put(Material.IRON_INGOT, 5);
        materialToIndex.put(Material.LAPIS_LAZULI, 6);
        materialToIndex.put(Material.NETHERITE_INGOT, 7);
        materialToIndex.put(Material.QUARTZ, 8);
        materialToIndex.put(Material.REDSTONE, 9);
    }
    
    /**
     * Returns 0 when no number applies, and the caller then leaves model data unset. Netherite is
     * tested before the index maps, so although NETHERITE_INGOT has index 7 the 800 to 811 range
     * is never produced; Netherite instead gets the fixed values below, where 6 to 9 are unused as
     * well as 13 and 16.
     */
    private int calculateCustomModelData(String trimPattern, Material material) {
        // Netherite materials use the base CMD values
        if (material == Material.NETHERITE_INGOT) {
            // Return base Netherite trim CMD (1-18 range)
            switch (trimPattern) {
                case "sentry": return 1;
                case "vex": return 2;
                case "wild": return 3;
                case "coast": return 4;
                case "dune": return 5;
                case "ward": return 10;
                case "silence": return 11;
                case "tide": return 12;
                // Skip 13 (snout)
                case "rib": return 14;
                case "eye": return 15;
                // Skip 16 (spire)
                case "flow": return 17;
                case "bolt": return 18;
                // Any pattern outside the twelve, including the six blocked in onPrepareSmithing,
                // lands here.
                default: return 0;
            }
        }
        
        // For non-Netherite materials, use the indexed system
        Integer trimIdx = trimToIndex.get(trimPattern);
        Integer matIdx = materialToIndex.get(material);
        
        // A pattern or material missing from either map gives 0, so the result carries no custom
        // model data.
        if (trimIdx == null || matIdx == null) {
            return 0;
        }
        
        // Calculate: (materialIndex + 1) * 100 + trimIndex
        return (matIdx + 1) * 100 + trimIdx;
    }
    
    /**
     * Called each time the smithing grid changes. Each failed check returns without calling
     * setResult, leaving whatever result the event already holds; only the duplicate check clears
     * it.
     */
    @EventHandler
    public void onPrepareSmithing(PrepareSmithingEvent event) {
        SmithingInventory inventory = event.getInventory();
        
        // Slot 0 is the template, 1 the base item and 2 the addition; onSmithItem reads the same
        // layout.
        ItemStack template = inventory.getItem(0);
        ItemStack base = inventory.getItem(1);
        ItemStack addition = inventory.getItem(2);
        
        // The debug flag is looked up again for every message, defaulting to off.
        if (plugin.getConfig().getBoolean("debug.enabled", false)) {
            plugin.getLogger().info("PrepareSmithing triggered!");
            plugin.getLogger().info("Template: " + (template != null ? template.getType() : "null"));
            plugin.getLogger().info("Base: " + (base != null ? base.getType() : "null"));
            plugin.getLogger().info("Addition: " + (addition != null ? addition.getType() : "null"));
        }
        
        // Check if all required items are present
        if (template == null || base == null || addition == null) {
            if (plugin.getConfig().getBoolean("debug.enabled", false)) {
                plugin.getLogger().info("One or more items is null, returning");
            }
            return;
        }
        
        // Check if base is a sword
        if (!isSword(base.getType())) {
            if (plugin.getConfig().getBoolean("debug.enabled", false)) {
                plugin.getLogger().info("Base is not a sword, returning");
            }
            return;
        }
        
        // Check if addition is a valid trim material
        boolean allMaterialsEnabled = plugin.getConfig().getBoolean("trim-materials.all-materials", true);
        
        if (allMaterialsEnabled) {
            // Check against all supported materials
            if (!materialToIndex.containsKey(addition.getType())) {
                if (plugin.getConfig().getBoolean("debug.enabled", false)) {
                    plugin.getLogger().info("Addition is not a valid trim material, returning");
                }
                return;
            }
        } else {
            // Only allow netherite ingots
            if (addition.getType() != Material.NETHERITE_INGOT) {
                if (plugin.getConfig().getBoolean("debug.enabled", false)) {
                    plugin.getLogger().info("Addition is not netherite ingot (config: netherite-only), returning");
                }
                return;
            }
        }
        
        // Check if template is a smithing template
        if (!isSmithingTemplate(template.getType())) {
            if (plugin.getConfig().getBoolean("debug.enabled", false)) {
                plugin.getLogger().info("Template is not a smithing template, returning");
            }
            return;
        }
        
        // Get the trim pattern from the template
        TrimPattern pattern = getTrimPatternFromTemplate(template.getType());
        
        if (pattern == null) {
            if (plugin.getConfig().getBoolean("debug.enabled", false)) {
                plugin.getLogger().info("Trim pattern is null, returning");
            }
            return;
        }
        
        // Skip wayfinder, host, raiser, shaper, snout, and spire trims (unused)
        String patternKey = pattern.key().value();
        // These six have templates that isSmithingTemplate accepts but no model data numbers, so
        // they are stopped before any result is built.
        if (patternKey.equals("host") || patternKey.equals("wayfinder") || 
            patternKey.equals("raiser") || patternKey.equals("shaper") || 
            patternKey.equals("snout") || patternKey.equals("spire")) {
            if (plugin.getConfig().getBoolean("debug.enabled", false)) {
                plugin.getLogger().info("Blocked unused trim pattern: " + patternKey);
            }
            return;
        }
        
        if (plugin.getConfig().getBoolean("debug.enabled", false)) {
            plugin.getLogger().info("All checks passed! Creating trimmed sword with pattern: " + pattern.key().value());
        }
        
        // If unique swords are enabled, check if this combination already exists
        if (uniqueSwordManager.isEnabled()) {
            // Example ID: "DIAMOND_SWORD_ward_EMERALD". onSmithItem checks again, and registers the
            // sword, once the result is taken.
            String swordID = base.getType().name() + "_" + patternKey + "_" + addition.getType().name();
            
            // Checked here so the player sees an empty output slot rather than taking an item;
            // nothing is registered until onSmithItem.
            if (uniqueSwordManager.swordExists(swordID)) {
                // This combination already exists, prevent the craft
                event.setResult(null);
                
                // The message needs a Player viewer and unique-swords.notify left on; the craft is
                // blocked either way.
                if (event.getView().getPlayer() instanceof Player) {
                    Player player = (Player) event.getView().getPlayer();
                    if (plugin.getConfig().getBoolean("unique-swords.notify", true)) {
                        player.sendMessage("§cThis sword combination already exists on the server!");
                        player.sendMessage("§eOnly one of each trim+material combination can exist.");
                    }
                }
                
                if (plugin.getConfig().getBoolean("debug.enabled", false)) {
                    plugin.getLogger().info("Blocked creation of duplicate unique sword: " + swordID);
                }
                return;
            }
        }
        
        // Create a trimmed sword
        ItemStack result = base.clone();
        ItemMeta meta = result.getItemMeta();
        
        // With null meta the plain clone is still offered as the result, without model data or
        // tags.
        if (meta != null) {
            // Set custom model data based on trim pattern and addition material
            Material additionMaterial = addition.getType();
            int cmd = calculateCustomModelData(patternKey, additionMaterial);
            
            if (plugin.getConfig().getBoolean("debug.enabled", false)) {
                plugin.getLogger().info("Calculated CMD: " + cmd + " for pattern: " + patternKey + " and material: " + additionMaterial);
            }
            
            // A 0 from calculateCustomModelData leaves any model data already on the base sword in
            // place.
            if (cmd > 0) {
                meta.setCustomModelData(cmd);
            }
            
            // Store trim data in persistent data container
            PersistentDataContainer container = meta.getPersistentDataContainer();
            // Written even when cmd is 0, so every result built here records its pattern and
            // material.
            container.set(trimKey, PersistentDataType.STRING, patternKey);
            container.set(materialKey, PersistentDataType.STRING, additionMaterial.name());
            
            // getItemMeta hands out a copy, so the changes apply only once it is set back on the
            // item.
            result.setItemMeta(meta);
        }
        
        if (plugin.getConfig().getBoolean("debug.enabled", false)) {
            plugin.getLogger().info("Setting result item with CMD: " + (meta != null ? meta.getCustomModelData() : "null"));
        }
        event.setResult(result);
    }
    
    /**
     * Runs when the player takes the result from the output slot.
     */
    @EventHandler
    public void onSmithItem(SmithItemEvent event) {
        SmithingInventory inventory = event.getInventory();
        
        ItemStack template = inventory.getItem(0);
        ItemStack base = inventory.getItem(1);
        ItemStack addition = inventory.getItem(2);
        
        // Check if all required items are present and valid
        if (template == null || base == null || addition == null) {
            return;
        }
        
        if (!isSword(base.getType())) {
            return;
        }
        
        if (!isSmithingTemplate(template.getType())) {
            return;
        }
        
        // Any of the ten mapped materials passes here, which includes the Netherite ingot accepted
        // in netherite-only mode.
        if (!materialToIndex.containsKey(addition.getType())) {
            return;
        }
        
        // If unique swords are enabled, register the newly created sword
        if (uniqueSwordManager.isEnabled() && event.getWhoClicked() instanceof Player) {
            Player player = (Player) event.getWhoClicked();
            ItemStack result = inventory.getResult();
            
            // The result slot still holds the item built in onPrepareSmithing; its ID comes from
            // UniqueSwordManager.getSwordID, not from the input slots.
            if (result != null && TrimUtil.isTrimmedSword(result)) {
                String swordID = uniqueSwordManager.getSwordID(result);
                
                if (swordID != null) {
                    // Another table may have offered the same combination and been taken first.
                    if (uniqueSwordManager.swordExists(swordID)) {
                        // Cancelling stops the take, so only the first taker of an ID is
                        // registered.
                        event.setCancelled(true);
                        return;
                    }
                    // Records the ID with the taker's UUID; from then on swordExists is true for
                    // it, which onPrepareSmithing uses to refuse the combination.
                    uniqueSwordManager.registerSword(swordID, player.getUniqueId());
                    
                    if (plugin.getConfig().getBoolean("debug.enabled", false)) {
                        plugin.getLogger().info("Registered newly created unique sword: " + swordID);
                    }
                }
            }
        }
    }
    
    /**
     * The final endsWith test alone already covers the six named swords, so any material whose
     * enum name ends in _SWORD counts.
     */
    private boolean isSword(Material material) {
        return material == Material.WOODEN_SWORD ||
                material == Material.STONE_SWORD ||
                material == Material.IRON_SWORD ||
                material == Material.GOLDEN_SWORD ||
                material == Material.DIAMOND_SWORD ||
                material == Material.NETHERITE_SWORD ||
                material.name().endsWith("_SWORD");
    }
    
    /**
     * Accepts exactly the 18 armor trim templates; the Netherite upgrade template and every other
     * item are rejected.
     */
    private boolean isSmithingTemplate(Material material) {
        return material == Material.SENTRY_ARMOR_TRIM_SMITHING_TEMPLATE ||
                material == Material.VEX_ARMOR_TRIM_SMITHING_TEMPLATE ||
                material == Material.WILD_ARMOR_TRIM_SMITHING_TEMPLATE ||
                material == Material.COAST_ARMOR_TRIM_SMITHING_TEMPLATE ||
                material == Material.DUNE_ARMOR_TRIM_SMITHING_TEMPLATE ||
                material == Material.WAYFINDER_ARMOR_TRIM_SMITHING_TEMPLATE ||
                material == Material.RAISER_ARMOR_TRIM_SMITHING_TEMPLATE ||
                material == Material.SHAPER_ARMOR_TRIM_SMITHING_TEMPLATE ||
                material == Material.HOST_ARMOR_TRIM_SMITHING_TEMPLATE ||
                material == Material.WARD_ARMOR_TRIM_SMITHING_TEMPLATE ||
                material == Material.SILENCE_ARMOR_TRIM_SMITHING_TEMPLATE ||
                material == Material.TIDE_ARMOR_TRIM_SMITHING_TEMPLATE ||
                material == Material.SNOUT_ARMOR_TRIM_SMITHING_TEMPLATE ||
                material == Material.RIB_ARMOR_TRIM_SMITHING_TEMPLATE ||
                material == Material.EYE_ARMOR_TRIM_SMITHING_TEMPLATE ||
                material == Material.SPIRE_ARMOR_TRIM_SMITHING_TEMPLATE ||
                material == Material.FLOW_ARMOR_TRIM_SMITHING_TEMPLATE ||
                material == Material.BOLT_ARMOR_TRIM_SMITHING_TEMPLATE;
    }
    
    /**
     * Maps a template to its pattern in the minecraft namespace of the trim pattern registry;
     * non-trim materials give null, as does a key the registry lacks.
     */
    private TrimPattern getTrimPatternFromTemplate(Material template) {
        switch (template) {
            case SENTRY_ARMOR_TRIM_SMITHING_TEMPLATE:
                return Registry.TRIM_PATTERN.get(NamespacedKey.minecraft("sentry"));
            case VEX_ARMOR_TRIM_SMITHING_TEMPLATE:
                return Registry.TRIM_PATTERN.get(NamespacedKey.minecraft("vex"));
            case WILD_ARMOR_TRIM_SMITHING_TEMPLATE:
                return Registry.TRIM_PATTERN.get(NamespacedKey.minecraft("wild"));
            case COAST_ARMOR_TRIM_SMITHING_TEMPLATE:
                return Registry.TRIM_PATTERN.get(NamespacedKey.minecraft("coast"));
            case DUNE_ARMOR_TRIM_SMITHING_TEMPLATE:
                return Registry.TRIM_PATTERN.get(NamespacedKey.minecraft("dune"));
            case WAYFINDER_ARMOR_TRIM_SMITHING_TEMPLATE:
                return Registry.TRIM_PATTERN.get(NamespacedKey.minecraft("wayfinder"));
            case RAISER_ARMOR_TRIM_SMITHING_TEMPLATE:
                return Registry.TRIM_PATTERN.get(NamespacedKey.minecraft("raiser"));
            case SHAPER_ARMOR_TRIM_SMITHING_TEMPLATE:
                return Registry.TRIM_PATTERN.get(NamespacedKey.minecraft("shaper"));
            case HOST_ARMOR_TRIM_SMITHING_TEMPLATE:
                return Registry.TRIM_PATTERN.get(NamespacedKey.minecraft("host"));
            case WARD_ARMOR_TRIM_SMITHING_TEMPLATE:
                return Registry.TRIM_PATTERN.get(NamespacedKey.minecraft("ward"));
            case SILENCE_ARMOR_TRIM_SMITHING_TEMPLATE:
                return Registry.TRIM_PATTERN.get(NamespacedKey.minecraft("silence"));
            case TIDE_ARMOR_TRIM_SMITHING_TEMPLATE:
                return Registry.TRIM_PATTERN.get(NamespacedKey.minecraft("tide"));
            case SNOUT_ARMOR_TRIM_SMITHING_TEMPLATE:
                return Registry.TRIM_PATTERN.get(NamespacedKey.minecraft("snout"));
            case RIB_ARMOR_TRIM_SMITHING_TEMPLATE:
                return Registry.TRIM_PATTERN.get(NamespacedKey.minecraft("rib"));
            case EYE_ARMOR_TRIM_SMITHING_TEMPLATE:
                return Registry.TRIM_PATTERN.get(NamespacedKey.minecraft("eye"));
            case SPIRE_ARMOR_TRIM_SMITHING_TEMPLATE:
                return Registry.TRIM_PATTERN.get(NamespacedKey.minecraft("spire"));
            case FLOW_ARMOR_TRIM_SMITHING_TEMPLATE:
                return Registry.TRIM_PATTERN.get(NamespacedKey.minecraft("flow"));
            case BOLT_ARMOR_TRIM_SMITHING_TEMPLATE:
                return Registry.TRIM_PATTERN.get(NamespacedKey.minecraft("bolt"));
            default:
                return null;
        }
    }
}
