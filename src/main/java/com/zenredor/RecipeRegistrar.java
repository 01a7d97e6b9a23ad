/*
 * Builds smithing-table recipes that let swords take armor trim templates, and removes them again.
 * registerRecipes first strips recipes whose result is a trim template when the config asks for
 * it. It then registers one transform recipe for each combination of sword, template and addition
 * material, with a plain sword of the same type as the result. A copper sword is covered only when
 * the running server knows that material. unregisterRecipes removes the smithing transform recipes
 * whose key namespace equals the lower-cased plugin name, which is the namespace
 * NamespacedKey(plugin, ...) gives the keys built here.
 */
package com.zenredor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.SmithingTransformRecipe;

public class RecipeRegistrar {
    
    public static void registerRecipes(ZenreDorPlugin plugin) {
        // Check if we should disable trim duplication
        boolean disableDuplication = plugin.getConfig().getBoolean("trim-materials.disable-trim-duplication", true);
        // Both config flags default to true, so with no settings the duplication recipes are
        // removed and every listed material is allowed.
        if (disableDuplication) {
            disableTrimDuplicationRecipes(plugin);
        }
        
        // Check if all materials are enabled
        boolean allMaterialsEnabled = plugin.getConfig().getBoolean("trim-materials.all-materials", true);
        
        // Sword types
        Material[] swords = {
            Material.WOODEN_SWORD,
            Material.STONE_SWORD,
            Material.IRON_SWORD,
            Material.GOLDEN_SWORD,
            Material.DIAMOND_SWORD,
            Material.NETHERITE_SWORD
        };
        
        // Trim templates - current armor templates
        Material[] trimTemplates = {
            Material.SENTRY_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.VEX_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.WILD_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.COAST_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.DUNE_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.WARD_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.SILENCE_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.TIDE_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.RIB_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.EYE_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.FLOW_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.BOLT_ARMOR_TRIM_SMITHING_TEMPLATE
        };
        
        // Trim materials - based on config
        Material[] trimMaterials;
        // With the flag off, only netherite works as the addition, giving 6 swords × 12 templates
        // × 1 = 72 recipes instead of 6 × 12 × 10 = 720.
        if (allMaterialsEnabled) {
            trimMaterials = new Material[]{
                Material.AMETHYST_SHARD,
                Material.COPPER_INGOT,
                Material.DIAMOND,
                Material.EMERALD,
                Material.GOLD_INGOT,
                Material.IRON_INGOT,
                Material.LAPIS_LAZULI,
                Material.NETHERITE_INGOT,
                Material.QUARTZ,
                Material.REDSTONE
            };
        } else {
            // Only allow netherite
            trimMaterials = new Material[]{
                Material.NETHERITE_INGOT
            };
        }
        
        int recipeCount = 0;
        
        // Register recipes for each combination
        for (Material sword : swords) {
            for (Material template : trimTemplates) {
                for (Material trimMaterial : trimMaterials) {
                    // Each combination is wrapped on its own, so a failed registration is logged
                    // and the loop carries on with the rest.
                    try {
                        // Create unique key
                        String recipeName = "trim_" + sword.name().toLowerCase() + "_" +
                                          template.name().toLowerCase().replace("_armor_trim_smithing_template", "") + "_" +
                                          trimMaterial.name().toLowerCase();
                        
                        // Example key: IRON_SWORD, VEX_ARMOR_TRIM_SMITHING_TEMPLATE and DIAMOND
                        // give trim_iron_sword_vex_diamond, which is distinct for each combination
                        // within the plugin's namespace.
                        NamespacedKey key = new NamespacedKey(plugin, recipeName);
                        
                        // Create the recipe
                        SmithingTransformRecipe recipe = new SmithingTransformRecipe(
                            key,
                            new ItemStack(sword), // Result
                            new RecipeChoice.MaterialChoice(template), // Template
                            new RecipeChoice.MaterialChoice(sword), // Base item
                            new RecipeChoice.MaterialChoice(trimMaterial) // Addition
                        );
                        
                        // Register the recipe
                        Bukkit.addRecipe(recipe);
                        // Counts every addRecipe call that did not throw, since its boolean result
                        // is not read; the copper recipes below are not part of this count.
                        recipeCount++;
                        
                    } catch (Exception e) {
                        plugin.getLogger().warning("Failed to register recipe for " + sword + 
                            " with " + template + " and " + trimMaterial);
                    }
                }
            }
        }
        
        plugin.getLogger().info("Registered " + recipeCount + " smithing recipes for sword trims!");
        
        // Also register copper sword recipes if available
        try {
            // Looked up by name instead of as an enum constant, so the code still runs on servers
            // whose Material has no COPPER_SWORD; a null result skips the block.
            Material copperSword = Material.getMaterial("COPPER_SWORD");
            if (copperSword != null) {
                for (Material template : trimTemplates) {
                    for (Material trimMaterial : trimMaterials) {
                        // There is no per-recipe try here, so any exception ends the whole copper
                        // block and goes to the catch below, which reports it as the material
                        // being unavailable.
                        String recipeName = "trim_copper_sword_" +
                                          template.name().toLowerCase().replace("_armor_trim_smithing_template", "") + "_" +
                                          trimMaterial.name().toLowerCase();
                        
                        NamespacedKey key = new NamespacedKey(plugin, recipeName);
                        
                        SmithingTransformRecipe recipe = new SmithingTransformRecipe(
                            key,
                            new ItemStack(copperSword),
                            new RecipeChoice.MaterialChoice(template),
                            new RecipeChoice.MaterialChoice(copperSword),
                            new RecipeChoice.MaterialChoice(trimMaterial)
                        );
                        
                        Bukkit.addRecipe(recipe);
                    }
                }
                plugin.getLogger().info("Also registered copper sword trim recipes!");
            }
        } catch (Exception e) {
            plugin.getLogger().info("Copper sword not available in this version");
        }
    }
    
    public static void unregisterRecipes(ZenreDorPlugin plugin) {
        // Remove all smithing recipes in this plugin's namespace, once the walk over them is done
        List<NamespacedKey> keys = new ArrayList<>();
        Bukkit.recipeIterator().forEachRemaining(recipe -> {
            if (recipe instanceof SmithingTransformRecipe) {
                NamespacedKey key = ((SmithingTransformRecipe) recipe).getKey();
                // Only SmithingTransformRecipe entries are checked, so other recipe types in the
                // same namespace are left registered.
                if (key.getNamespace().equals(plugin.getName().toLowerCase())) {
                    keys.add(key);
                }
            }
        });
        keys.forEach(Bukkit::removeRecipe);
    }
    
    /**
     * Walks every registered recipe and removes, through the iterator itself, each one whose
     * result type is a listed template, whatever its ingredients.
     */
    private static void disableTrimDuplicationRecipes(ZenreDorPlugin plugin) {
        // List of all trim templates that might allow duplication
        Material[] trimTemplates = {
            Material.SENTRY_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.VEX_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.WILD_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.COAST_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.DUNE_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.WARD_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.SILENCE_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.TIDE_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.RIB_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.EYE_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.FLOW_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.BOLT_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.WAYFINDER_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.RAISER_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.SHAPER_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.HOST_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.SPIRE_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.SNOUT_ARMOR_TRIM_SMITHING_TEMPLATE
        };
        
        int removedCount = 0;
        Iterator<Recipe> iterator = Bukkit.recipeIterator();
        
        while (iterator.hasNext()) {
            Recipe recipe = iterator.next();
            
            // Check if this recipe produces a trim template
            if (recipe.getResult() != null) {
                // Only the item type is compared; the amount and metadata of the result are
                // ignored.
                Material result = recipe.getResult().getType();
                
                // Check if it's one of our trim templates
                for (Material template : trimTemplates) {
                    if (result == template) {
                        iterator.remove();
                        removedCount++;
                        // Stops at the first match, because calling iterator.remove twice for the
                        // same element would throw IllegalStateException.
                        break;
                    }
                }
            }
        }
        
        // Nothing is logged when no match was found, for instance when the recipes were already
        // removed by an earlier call.
        if (removedCount > 0) {
            plugin.getLogger().info("Disabled " + removedCount + " vanilla trim duplication recipes!");
        }
    }
}
