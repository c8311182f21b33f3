/*
 * Builds a crafting recipe for a marked cauldron item. The constructor creates the result, a
 * single cauldron with a fixed display name and one lore line. It then wraps that result in a
 * shapeless recipe keyed to the plugin. getRecipe returns this one prebuilt instance on every
 * call.
 */
package com.syvavan.plugin.experiencecauldron.recipes;

import com.syvavan.plugin.experiencecauldron.GTExperienceCauldronPlugin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;

public class recipeExperienceCauldron {
    GTExperienceCauldronPlugin plugin;
    ShapelessRecipe recipe;

    public recipeExperienceCauldron(GTExperienceCauldronPlugin passedPlugin){
        this.plugin=passedPlugin;


        //
        // Set up Experience Cauldron itemStack
        //
        ItemStack experienceCauldron = new ItemStack(Material.CAULDRON);
        // The meta is edited separately and only applies to the stack once setItemMeta is called
        // below.
        ItemMeta meta = experienceCauldron.getItemMeta();

        meta.setDisplayName("GT ExpCauldron");
        List<String> experienceCauldronLore = new ArrayList<>();
        experienceCauldronLore.add("GTExpCauldron");
        meta.setLore(experienceCauldronLore);

        experienceCauldron.setItemMeta(meta);
        experienceCauldron.setAmount(1);



        //
        // Set up Recipe
        //
        ShapelessRecipe experienceCauldronRecipe = new ShapelessRecipe(new NamespacedKey(passedPlugin, "GTExperienceCauldron"), experienceCauldron);
        experienceCauldronRecipe.addIngredient(1, Material.CAULDRON);
        experienceCauldronRecipe.addIngredient(1, Material.LAPIS_BLOCK);
        experienceCauldronRecipe.addIngredient(1, Material.LAPIS_BLOCK);
        experienceCauldronRecipe.addIngredient(1, Material.LAPIS_BLOCK);
        experienceCauldronRecipe.addIngredient(1, Material.LAPIS_BLOCK);

        this.recipe = experienceCauldronRecipe;
    }

    public ShapelessRecipe getRecipe(){
        // Every call writes an info line to the plugin log.
        this.plugin.getLogger().info("getRecipe();");
        return this.recipe;
    }
}
