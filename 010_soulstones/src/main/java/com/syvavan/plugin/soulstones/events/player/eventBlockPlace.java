/*
 * Builds a bat spawner from a placed frame. When a player places iron bars, it looks for soul sand
 * within one block of them. It then checks that the sand sits at the centre of a 3x3x3 cube whose
 * bottom layer is all diamond blocks and whose other 17 outer blocks are iron bars. On a match,
 * all 27 blocks become air and the centre becomes a bat spawner. Each step is reported to the
 * plugin logger.
 */
package com.syvavan.plugin.soulstones.events.player;

import com.syvavan.plugin.soulstones.SoulStonesPlugin;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;

public class eventBlockPlace
        implements Listener
{
    /**
     * Used only for its logger.
     */
    SoulStonesPlugin plugin;

    public eventBlockPlace(SoulStonesPlugin passedPlugin)
    {
        this.plugin = passedPlugin;
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event)
    {
        // A placement another plugin, such as an area protection, cancelled changes nothing.
        if (event.isCancelled())
        {
            return;
        }
        Player player = event.getPlayer();
        Block placedBlock = event.getBlock();
        // The main-hand item decides whether the placement counts, not the type of the placed
        // block.
        ItemStack handItem = player.getEquipment().getItemInMainHand();
        Material handMaterial = handItem.getType();


        if (handMaterial.equals(Material.IRON_BARS))
        {
            this.plugin.getLogger().info("Item is Iron_Fence");

            // Use the first soul sand found around the placed block
            Block soulBlock = null;
            // Scans x, then y, then z, each from -1 to 1, and the labelled break leaves all three
            // loops at the first match. If two soul sands qualify, the one with the lower x offset
            // wins.
            searchLoop:
            for (int xLoop = -1; xLoop <= 1; xLoop++)
            {
                for (int yLoop = -1; yLoop <= 1; yLoop++)
                {
                    for (int zLoop = -1; zLoop <= 1; zLoop++)
                    {
                        Block checkBlock = placedBlock.getRelative(xLoop, yLoop, zLoop);

                        if (checkBlock.getType().equals(Material.SOUL_SAND))
                        {
                            this.plugin.getLogger().info("Found SoulSand");
                            soulBlock = checkBlock;
                            break searchLoop;
                        }
                    }
                }
            }
            if (soulBlock == null)
            {
                this.plugin.getLogger().info("No SoulSand");
                return;
            }
            // Checks the 3x3x3 cube around the soul sand. All 9 bottom blocks must be
            // DIAMOND_BLOCK, including the one directly under the sand, and the first block that
            // does not match ends the check.
            for (int xLoop = -1; xLoop <= 1; xLoop++)
            {
                for (int yLoop = -1; yLoop <= 1; yLoop++)
                {
                    for (int zLoop = -1; zLoop <= 1; zLoop++)
                    {
                        Block checkBlock;
                        if (yLoop == -1)
                        {
                            checkBlock = soulBlock.getRelative(xLoop, yLoop, zLoop);
                            if (!checkBlock.getType().equals(Material.DIAMOND_BLOCK))
                            {
                                this.plugin.getLogger().info("Found a Non-DIAMOND_BLOCK in bottom Layer");
                                return;
                            }
                        }
                        else if ((xLoop != 0) || (yLoop != 0) || (zLoop != 0))
                        {
                            checkBlock = soulBlock.getRelative(xLoop, yLoop, zLoop);
                            if (!checkBlock.getType().equals(Material.IRON_BARS))
                            {
                                this.plugin.getLogger().info("Found a Non-IRON_FENCE in surrounding blocks");
                                return;
                            }
                        }
                    }
                }
            }
            this.plugin.getLogger().info("Proper Configuration Found!!");
            // Clears all 27 blocks, so the diamond blocks and bars are used up, including the bars
            // just placed when they sit inside the cube.
            for (int xLoop = -1; xLoop <= 1; xLoop++)
            {
                for (int yLoop = -1; yLoop <= 1; yLoop++)
                {
                    for (int zLoop = -1; zLoop <= 1; zLoop++)
                    {
                        Block clearBlock = soulBlock.getRelative(xLoop, yLoop, zLoop);
                        clearBlock.setType(Material.AIR);
                    }
                }
            }
            soulBlock.setType(Material.SPAWNER);
            // getState returns a snapshot, so the settings below take effect only once update()
            // writes it back to the block.
            CreatureSpawner spawner = (CreatureSpawner) soulBlock.getState();
            // The first spawn waits 1200 ticks, which is 60 seconds at 20 ticks per second. After
            // that the delay is at least 200 ticks, and each spawn produces 4 bats.
            spawner.setDelay(1200);
            spawner.setMinSpawnDelay(200);
            spawner.setSpawnCount(4);
            spawner.setSpawnedType(EntityType.BAT);
            spawner.update();
            return;
        }
    }
}
