// Stand-in for the Bukkit API class org.bukkit.inventory.ShapelessRecipe: ingredients in any order make a result.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapelessRecipe implements Recipe {
    private final NamespacedKey key;
    private final ItemStack output;
    private final List<ItemStack> ingredients = new ArrayList<ItemStack>();

    public ShapelessRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.output = new ItemStack(result);
    }

    public ShapelessRecipe addIngredient(int count, Material ingredient) {
        if (ingredients.size() + count > 9) {
            throw new IllegalArgumentException("Shapeless recipes cannot have more than 9 ingredients");
        }
        while (count-- > 0) {
            ingredients.add(new ItemStack(ingredient, 1));
        }
        return this;
    }

    public List<ItemStack> getIngredientList() {
        List<ItemStack> result = new ArrayList<ItemStack>();
        for (ItemStack ingredient : ingredients) {
            result.add(ingredient.clone());
        }
        return result;
    }

    @Override
    public ItemStack getResult() {
        return output.clone();
    }

    public NamespacedKey getKey() {
        return key;
    }
}
