/*
 * Turns an interaction with a diamond pickaxe, whose lore marks it and holds a points count, on
 * one of ten ore, stone or slime blocks into a spreading growth of configured materials through
 * nearby stone. The one handler checks the event, reads the points from the lore and picks a
 * multiplier from the clicked block type. It then clears the clicked block and grows outward from
 * it, turning STONE neighbours into materials drawn from the weighted soulStoneInfection config
 * list. Last, it swaps the held item for a new pickaxe that carries either the lowered points or,
 * once they run out, lore that no longer passes the check.
 */
package com.syvavan.plugin.soulstones.events.player;

import com.syvavan.plugin.soulstones.GlowNonEnchant;
import com.syvavan.plugin.soulstones.SoulStonesPlugin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Listener that keeps only the plugin reference, so each event is handled from scratch with no
 * state carried between calls.
 */
public class eventPlayerInteract implements Listener {

    /**
     * Supplies the config list, the logger and the namespace for the glow enchantment key.
     */
    SoulStonesPlugin plugin;
    public eventPlayerInteract(SoulStonesPlugin passedPlugin) {
        plugin = passedPlugin;
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {

        // An interaction another plugin, such as an area protection, cancelled changes nothing.
        if (event.isCancelled()) {
            return;
        }
        Player player = event.getPlayer();
        ItemStack handItem = player.getEquipment().getItemInMainHand();
        Material handMaterial = handItem.getType();

        // get the current item's meta
        ItemMeta handMeta = handItem.getItemMeta();

        // Holding a diamond ends handling here with nothing changed; only the pickaxe branch below
        // does any work.
        if (handMaterial.equals(Material.DIAMOND)) {
            return;
        }
        if (handMaterial.equals(Material.DIAMOND_PICKAXE)) {

            Block block = event.getClickedBlock();
            // An interaction that hits no block gives a null clicked block and stops here.
            if (block == null) {
                return;
            }

            // get the block's location and material
            Location location = block.getLocation();
            Material blockMaterial = block.getType();

            // Only ten block types go on: the seven listed here skip the inner test, and slime,
            // stone and coal blocks pass it; any other type returns before anything is read or
            // changed.
            if (!blockMaterial.equals(Material.DIAMOND_BLOCK) &&
                !blockMaterial.equals(Material.LAPIS_BLOCK) &&
                !blockMaterial.equals(Material.GOLD_BLOCK) &&
                !blockMaterial.equals(Material.IRON_BLOCK) &&
                !blockMaterial.equals(Material.EMERALD_BLOCK) &&
                !blockMaterial.equals(Material.REDSTONE_BLOCK) &&
                !blockMaterial.equals(Material.QUARTZ_BLOCK)
            ) {

                if (blockMaterial.equals(Material.SLIME_BLOCK) ||
                    blockMaterial.equals(Material.STONE) ||
                    blockMaterial.equals(Material.COAL_BLOCK)
                ) {
                } else {
                    return;
                }
            }

            // The multiplier scales both the growth size and the divisor of the cost: diamond 10,
            // lapis 9, quartz 8, slime 7, emerald 6, redstone 5, gold 4, iron 3, coal 2, stone 1.
            // Each type matches at most one test, so the order of these checks does not matter.
            int multiplier = 1;
            if (blockMaterial.equals(Material.DIAMOND_BLOCK)) {
                multiplier = 10;
            }
            if (blockMaterial.equals(Material.STONE)) {
                multiplier = 1;
            }
            if (blockMaterial.equals(Material.LAPIS_BLOCK)) {
                multiplier = 9;
            }
            if (blockMaterial.equals(Material.QUARTZ_BLOCK)) {
                multiplier = 8;
            }
            if (blockMaterial.equals(Material.SLIME_BLOCK)) {
                multiplier = 7;
            }
            if (blockMaterial.equals(Material.EMERALD_BLOCK)) {
                multiplier = 6;
            }
            if (blockMaterial.equals(Material.REDSTONE_BLOCK)) {
                multiplier = 5;
            }
            if (blockMaterial.equals(Material.GOLD_BLOCK)) {
                multiplier = 4;
            }
            if (blockMaterial.equals(Material.IRON_BLOCK)) {
                multiplier = 3;
            }
            if (blockMaterial.equals(Material.COAL_BLOCK)) {
                multiplier = 2;
            }

            // create local variables
            boolean isSoulStone = false;
            int soulStonePoints = 0;
            // Stays 0 when no Points line is found, so the growth loop does not run, but the
            // clicked block is still cleared and 0 points leave the item soulless.
            int blocksToGenerate = 0;

            // does the item have lore?
            if (handMeta.hasLore()) {

                // get current lore
                List<String> loreOriginal = handMeta.getLore();

                // continue only if this has our soul stones lore
                if (loreOriginal.contains("SoulStone Axe")) {

                    // copy the lore
                    List<String> lore = new ArrayList<>();
                    for (String loreLine : loreOriginal) {
                        lore.add(loreLine);
                    }

                    // read the soul stone data from the lore
                    List<String> newLore = new ArrayList<>();
                    // A line such as "Points ( 12 )" loses its first nine characters to leave "12
                    // )", and splitting on spaces gives 12. If several such lines exist the last
                    // one wins, and a non-numeric value makes parseInt throw.
                    for (String loreString : lore) {
                        if (loreString.equals("SoulStone Axe")) {
                            isSoulStone = true;
                            newLore.add(loreString);
                        } else {
                            // check for points lore string
                            if (loreString.startsWith("Points ( ")) {
                                String soulStoneValuesRaw = loreString.substring(9);
                                String[] soulStoneValues = soulStoneValuesRaw.split(" ");
                                soulStonePoints = Integer.parseInt(soulStoneValues[0]);
                                // Example: 12 points on a lapis block, multiplier 9, ask for 108
                                // growth steps.
                                blocksToGenerate = soulStonePoints * multiplier;
                            }
                        }
                    }

                    // exit if we found no data
                    if (!isSoulStone) {
                        return;
                    }
                } else {
                    return;
                }
            } else {
                return;
            }

            // create pallet; each material is weighted by its position in the list
            List<String> generatorMaterials = plugin.getConfig().getStringList("soulStoneInfection");
            List<String> generatorSelections = new ArrayList<>();
            int numMaterials = 0;
            // The k-th entry, counted from 1, is added k times. Example: a list [A, B, C] gives A
            // once, B twice and C three times, so C is drawn with chance 3/6; n entries fill
            // n(n+1)/2 slots.
            for (String generatorMaterial : generatorMaterials) {
                numMaterials++;
                for (int i = 0; i < numMaterials; i++) {
                    generatorSelections.add(generatorMaterial);
                }
            }

            // create variables
            List<Block> changedBlocks = new ArrayList<>();
            // The clicked block seeds the list that growth spreads from. It is cleared to air, so
            // it is never taken as a stone neighbour, yet it stays in the list and counts in the
            // cost below.
            changedBlocks.add(block);
            // remove starter block
            block.setType(Material.AIR);
            int randomBlock = 0;
            int randomDirection = 0;
            boolean isGoodBlock = false;
            // setup new location
            Location locationNextBlock = location;
            // create max check
            int maxChecks = 20;
            // checks starts at 0 and the loop runs while it is at most 20, so each step gets up to
            // 21 neighbour tries.
            int checks = 0;

            // start looping to generate blocks
            for (int iLoop = 0; iLoop < blocksToGenerate; iLoop++) {

                // pick a random changed block
                randomBlock = (int) (changedBlocks.size() * Math.random());

                // drop into a while loop and try to pick a stone block until the check limit has expired
                checks = 0;
                isGoodBlock = false;
                // The source block is chosen once per step and kept for all its tries. A step
                // whose tries find no stone adds nothing, so fewer than blocksToGenerate blocks
                // may change.
                while (!isGoodBlock && (checks <= maxChecks)) {

                    // add a check
                    checks++;

                    // select a new random block
                    randomDirection = (int) (26 * Math.random());

                    // each direction is one of the 26 neighbours (x,y,z offsets of -1, 0 or +1)
                    // around the chosen block; the block itself (0,0,0) is not among them

                    // get next block
                    // 0 to 8
                    if (randomDirection == 0) {
                        // Math.random() is below 1, so 26 times it truncates to 0 through 25, and
                        // exactly one of these tests sets the location on each try.
                        locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(0, 0, -1);
                    }
                    if (randomDirection == 1) {
                        locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(0, 0, 1);
                    }
                    if (randomDirection == 2) {
                        locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(0, -1, -1);
                    }
                    if (randomDirection == 3) {
                        locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(0, -1, 0);
                    }
                    if (randomDirection == 4) {
                        locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(0, -1, 1);
                    }
                    if (randomDirection == 5) {
                        locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(0, 1, -1);
                    }
                    if (randomDirection == 6) {
                        locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(0, 1, 0);
                    }
                    if (randomDirection == 7) {
                        locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(0, 1, 1);
                    }
                    if (randomDirection == 8) {
                        locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(-1, 0, -1);
                    }
                    // 9 to 16
                    if (randomDirection == 9) {
                        locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(-1, 0, 0);
                    }
                    if (randomDirection == 10) {
                        locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(-1, 0, 1);
                    }
                    if (randomDirection == 11) {
                        locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(-1, -1, -1);
                    }
                    if (randomDirection == 12) {
                        locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(-1, -1, 0);
                    }
                    if (randomDirection == 13) {
                        locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(-1, -1, 1);
                    }
                    if (randomDirection == 14) {
                        locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(-1, 1, -1);
                    }
                    if (randomDirection == 15) {
                        locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(-1, 1, 0);
                    }
                    if (randomDirection == 16) {
                        locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(-1, 1, 1);
                    }
                    // 17 to 25
                    if (randomDirection == 17) {
                        locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(1, 0, -1);
                    }
                    if (randomDirection == 18) {
                        locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(1, 0, 0);
                    }
                    if (randomDirection == 19) {
                        locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(1, 0, 1);
                    }
                    if (randomDirection == 20) {
                        locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(1, -1, -1);
                    }
                    if (randomDirection == 21) {
                        locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(1, -1, 0);
                    }
                    if (randomDirection == 22) {
                        locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(1, -1, 1);
                    }
                    if (randomDirection == 23) {
                        locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(1, 1, -1);
                    }
                    if (randomDirection == 24) {
                        locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(1, 1, 0);
                    }
                    if (randomDirection == 25) {
                        locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(1, 1, 1);
                    }
                    Block nextBlock = locationNextBlock.getBlock();

                    // compare next location to approved changeable blocks
                    if (nextBlock.getType().equals(Material.STONE)) {
                        // looks like we found one. let's set this up for swap
                        isGoodBlock = true;
                    }

                    // if we found a good block, swap it
                    if (isGoodBlock) {
                        // The new block joins the spread list, so later steps can grow from it. It
                        // is then set to a palette material, so unless the palette holds STONE it
                        // cannot be picked again.
                        changedBlocks.add(nextBlock);
                        int randomMaterial = (int)(Math.random() * generatorSelections.size());
                        // The config string is looked up by its Material name. An empty
                        // soulStoneInfection list makes get(0) throw here as soon as a stone
                        // neighbour is found.
                        Material thisMaterial = Material.getMaterial(generatorSelections.get(randomMaterial));
                        nextBlock.setType(thisMaterial);
                    }
                }
            }

            // calculate how many blocks were generated
            int blocksGenerated = changedBlocks.size() / multiplier;

            // update the item
            plugin.getLogger().info("blocksGenerated: " + blocksGenerated);
            plugin.getLogger().info("soulStonePoints: " + soulStonePoints);
            // changedBlocks still holds the cleared clicked block, and integer division truncates.
            // Example: 5 points on a diamond block ask for 50 steps; if all succeed the list has
            // 51 entries, 51 / 10 = 5, and 5 - 5 = 0 is below 1, so the pickaxe loses its soul. On
            // stone the extra entry costs a point: 5 points grow 5 blocks, 6 / 1 = 6, leaving -1.
            if (soulStonePoints - blocksGenerated < 1) {

                // remove the pick and tell the player the bad news
                ItemStack newItem = new ItemStack(Material.DIAMOND_PICKAXE);
                // A new pickaxe replaces the held one, so durability, name and enchantments are
                // not carried over. Its lore lacks the "SoulStone Axe" line, so later interactions
                // with it stop at the lore check.
                ItemMeta soulPickaxeMeta = newItem.getItemMeta();
                List<String> newItemLore = new ArrayList<>();
                newItemLore.add("Soulless Pickaxe");
                newItemLore.add("(it has no soul)");

                player.sendMessage("You hear the cry of a Pickaxe losing its soul...");

                soulPickaxeMeta.setLore(newItemLore);
                newItem.setItemMeta(soulPickaxeMeta);
                newItem.setAmount(1);
                player.getEquipment().setItemInMainHand(newItem);

                // the soul is gone. play the effects
                player.getWorld().playEffect(block.getLocation(), Effect.POTION_BREAK, 3);
                // The effects play at the cleared clicked block's position; the four-argument call
                // below plays its sound within a radius of 100.
                player.getWorld().playEffect(block.getLocation(), Effect.ENDER_SIGNAL, 0);
                player.getWorld().playEffect(block.getLocation(), Effect.GHAST_SHRIEK, 0, 100);

            } else {

                // remove the points and let the player know
                ItemStack newItem = new ItemStack(Material.DIAMOND_PICKAXE);
                // The rebuilt lore uses the exact "SoulStone Axe" and "Points ( N )" forms the
                // parser above reads, so the next interaction picks up the remaining points.
                ItemMeta soulPickaxeMeta = newItem.getItemMeta();
                List<String> newItemLore = new ArrayList<>();
                newItemLore.add("SoulStone Axe");
                newItemLore.add("Points ( " + (soulStonePoints - blocksGenerated) + " )");
                soulPickaxeMeta.setLore(newItemLore);
                soulPickaxeMeta.setDisplayName("SoulStone Pickaxe");
                // The key is made from this plugin and given to GlowNonEnchant. The true argument
                // to addEnchant lets the enchant go on without the usual level limits.
                NamespacedKey nsKey = new NamespacedKey(plugin, "GlowNonEnchant");
                GlowNonEnchant glow = new GlowNonEnchant(nsKey);
                soulPickaxeMeta.addEnchant(glow, 1, true);

                newItem.setItemMeta(soulPickaxeMeta);
                newItem.setAmount(1);
                // The item with the lowered points replaces the one in the main hand before the
                // effects play.
                player.getEquipment().setItemInMainHand(newItem);

                // the soul stone worked. congratulate the player
                player.getWorld().playEffect(block.getLocation(), Effect.SMOKE, 3);
                player.getWorld().playEffect(block.getLocation(), Effect.ENDER_SIGNAL, 0);
                // As in the other branch, the effects play at the cleared block's position, the
                // last one within a radius of 100.
                player.getWorld().playEffect(block.getLocation(), Effect.GHAST_SHOOT, 0, 100);

            }
        }


    }
}
