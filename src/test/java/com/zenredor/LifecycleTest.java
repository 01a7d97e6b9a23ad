/*
 * Checks what enabling and disabling the plug-in leave behind: the shipped config file, the
 * plug-in's smithing recipes and their removal, and whether minecraft-namespace recipes that copy
 * templates survive. Recipes are counted by key namespace.
 */
package com.zenredor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.SmithingTransformRecipe;
import org.junit.jupiter.api.Test;

class LifecycleTest extends PluginTest {

    private static long recipes(String namespace) {
        long count = 0;
        for (Iterator<Recipe> it = Bukkit.recipeIterator(); it.hasNext(); ) {
            // Counts only smithing transform recipes whose key is in the given namespace. Other
            // recipe types are ignored.
            if (it.next() instanceof SmithingTransformRecipe recipe && recipe.getKey().getNamespace().equals(namespace)) {
                count++;
            }
        }
        return count;
    }

    @Test
    void enableWritesConfigAndRecipesAndDisableRemovesThem() {
        assertTrue(new File(folder, "plugins/ZenreDor/config.yml").isFile());
        assertEquals(720, recipes("zenredor"));
        // Shutting the server down disables the plug-in, which must take all 720 recipes back out.
        server.shutdown();
        assertEquals(0, recipes("zenredor"));
    }

    @Test
    void netheriteOnlyRegistersOneRecipePerSwordAndTemplate() throws Exception {
        start("trim-materials:\n  all-materials: false\n");
        // Limiting additions to netherite cuts the count from 720 to 72, a tenth.
        assertEquals(72, recipes("zenredor"));
    }

    @Test
    void templateDuplicationRecipesGoOnlyWhileDisabled() throws Exception {
        for (boolean disabled : new boolean[] {true, false}) {
            newServer("trim-materials:\n  disable-trim-duplication: " + disabled + "\n");
            RecipeChoice choice = new RecipeChoice.MaterialChoice(Material.DIAMOND);
            // A minecraft-namespace recipe that yields a ward template is added before the plug-in
            // loads. It is gone when duplication is disabled and kept otherwise.
            Bukkit.addRecipe(new SmithingTransformRecipe(NamespacedKey.minecraft("ward_copy"),
                    new ItemStack(Material.WARD_ARMOR_TRIM_SMITHING_TEMPLATE), choice, choice, choice));
            server.loadPlugin(new File("target/classes"));
            assertEquals(disabled ? 0 : 1, recipes("minecraft"));
        }
    }
}
