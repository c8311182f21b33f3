/*
 * Handles player interactions where a diamond pickaxe whose lore marks it as a SoulStone tool
 * strikes one of ten listed blocks. The struck block is cleared, and a cluster grows out from it
 * through neighbouring stone. Each new cell gets a material drawn from the weighted config list
 * "soulStoneInfection". The point count in the pickaxe lore sets how many growth attempts run, and
 * the cells actually converted are taken off it. The held item is then replaced either by a
 * glowing pickaxe with the remaining points or, once they run out, by one with soulless lore.
 */
package com.syvavan.plugin.soulstones.events.player;

import com.syvavan.plugin.soulstones.GlowNonEnchant;
import com.syvavan.plugin.soulstones.SoulStonesPlugin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Bukkit calls onPlayerInteract for each PlayerInteractEvent once an instance is registered as a
 * listener.
 */
public class eventPlayerInteract implements Listener {
	/**
	 * Used only to read the plugin configuration when the material list is built.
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
		ItemStack handItem = player.getItemInHand();
		Material handMaterial = handItem.getType();
		ItemMeta handMeta = handItem.getItemMeta();

		// ////////////////// tool type check
		if (!handMaterial.equals(Material.DIAMOND_PICKAXE)) {
			return;
		}
		Block block = event.getClickedBlock();
		// Interactions with no targeted block, such as clicking into air, have no clicked block.
		if (block == null) {
			return;
		}
		Location location = block.getLocation();
		Material blockMaterial = block.getType();
		// Only these ten materials start a growth; any other block leaves the event untouched.
		if (!blockMaterial.equals(Material.DIAMOND_BLOCK)
				&& !blockMaterial.equals(Material.LAPIS_BLOCK)
				&& !blockMaterial.equals(Material.GOLD_BLOCK)
				&& !blockMaterial.equals(Material.IRON_BLOCK)
				&& !blockMaterial.equals(Material.EMERALD_BLOCK)
				&& !blockMaterial.equals(Material.REDSTONE_BLOCK)
				&& !blockMaterial.equals(Material.QUARTZ_BLOCK)
				&& !blockMaterial.equals(Material.SLIME_BLOCK)
				&& !blockMaterial.equals(Material.STONE)
				&& !blockMaterial.equals(Material.COAL_BLOCK)) {
			return;
		}

		// Sets growth attempts per point, from 10 for diamond down to 1 for stone. For example, 5
		// points on a gold block give 5 * 4 = 20 attempts.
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

		// /////// Lore tester
		boolean isSoulStone = false;
		int soulStonePoints = 0;
		int blocksToGenerate = 0;

		// Items without lore do nothing at all, since the rest of the handler sits inside this
		// branch.
		if (handMeta.hasLore()) {
			List<String> loreOriginal = handMeta.getLore();
			List<String> lore = new ArrayList<String>();
			for (String loreLine : loreOriginal) {
				lore.add(loreLine);
			}
			List<String> newLore = new ArrayList<String>();

			for (String loreString : lore) {
				if (loreString.equals("SoulStone Axe")) {
					isSoulStone = true;
					newLore.add(loreString);
				} else {
					// The number is the text after the nine-character prefix up to the first
					// space, so "Points ( 12 )" gives 12. A non-numeric token makes parseInt throw
					// NumberFormatException out of the handler. If several lines match, the last
					// one wins.
					if (loreString.startsWith("Points ( ")) {
						String soulStoneValuesRaw = loreString.substring(9);
						String[] soulStoneValues = soulStoneValuesRaw.split(" ");

						soulStonePoints = Integer.parseInt(soulStoneValues[0]);
						blocksToGenerate = soulStonePoints * multiplier;
					}
				}
			}
			if (!isSoulStone) {
				return;
			}
			// Fill config materials; later entries are added more times and so are picked more often
			List<String> generatorMaterials = plugin.getConfig().getStringList(
					"soulStoneInfection");
			// With three configured names, the first is added once, the second twice and the third
			// three times, so the third is picked with a chance of 3 in 6.
			List<String> generatorSelections = new ArrayList<String>();
			{
				int numMaterials = 0;
				for (String generatorMaterial : generatorMaterials) {
					numMaterials++;
					for (int i = 0; i < numMaterials; i++) {
						generatorSelections.add(generatorMaterial);
					}
				}
			}
			
			// Location random from changed blocks
			List<Block> changedBlocks = new ArrayList<Block>();
			// The struck block stays in the list after being cleared, so the first attempt always
			// searches around it.
			changedBlocks.add(block);
			block.setType(Material.AIR);
			
			int randomBlock = 0;
			int randomDirection = 0;
			boolean isGoodBlock = false;
			Location locationNextBlock = location;
			// Each attempt makes at most 21 tries, since the loop continues while checks is still
			// at most 20.
			int maxChecks = 20;
			int checks = 0;
			
			for(int loopIndex=0;loopIndex<blocksToGenerate;loopIndex++){
				// Any block already converted can seed the next one, so the cluster spreads from
				// random points rather than a single front.
				randomBlock = (int) ( changedBlocks.size() * Math.random() );
				checks = 0;
				isGoodBlock = false;
				Block nextBlock;
				do{
					checks++;
					// Draws 0 to 26. Values 0 to 25 each map to one of the 26 cells around the
					// seed, and 26 matches no branch, so the location from the previous try is
					// tested again.
					randomDirection = (int) (3 * 3 * 3 * Math.random());
					if (randomDirection == 0) {locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(0, 0, -1);}
					if (randomDirection == 1) {locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(0, 0, 1);}
					if (randomDirection == 2) {locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(0, -1, -1);}
					if (randomDirection == 3) {locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(0, -1, 0);}
					if (randomDirection == 4) {locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(0, -1, 1);}
					if (randomDirection == 5) {locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(0, 1, -1);}
					if (randomDirection == 6) {locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(0, 1, 0);}
					if (randomDirection == 7) {locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(0, 1, 1);}
					if (randomDirection == 8) {locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(-1, 0, -1);}
					if (randomDirection == 9) {locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(-1, 0, 0);}
					if (randomDirection == 10) {locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(-1, 0, 1);}
					if (randomDirection == 11) {locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(-1, -1, -1);}
					if (randomDirection == 12) {locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(-1, -1, 0);}
					if (randomDirection == 13) {locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(-1, -1, 1);}
					if (randomDirection == 14) {locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(-1, 1, -1);}
					if (randomDirection == 15) {locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(-1, 1, 0);}
					if (randomDirection == 16) {locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(-1, 1, 1);}
					if (randomDirection == 17) {locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(1, 0, -1);}
					if (randomDirection == 18) {locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(1, 0, 0);}
					if (randomDirection == 19) {locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(1, 0, 1);}
					if (randomDirection == 20) {locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(1, -1, -1);}
					if (randomDirection == 21) {locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(1, -1, 0);}
					if (randomDirection == 22) {locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(1, -1, 1);}
					if (randomDirection == 23) {locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(1, 1, -1);}
					if (randomDirection == 24) {locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(1, 1, 0);}
					if (randomDirection == 25) {locationNextBlock = changedBlocks.get(randomBlock).getLocation().add(1, 1, 1);}
					nextBlock = locationNextBlock.getBlock();
					// Only stone is accepted, so growth stops at air and other blocks. Converted
					// cells are skipped unless their new material is itself stone.
					if(nextBlock.getType().equals(Material.STONE)){
						isGoodBlock = true;
					}
				}while(!isGoodBlock && checks <= maxChecks);
				// An attempt that finds no stone within its tries converts nothing and adds
				// nothing to the count.
				if(isGoodBlock){
					changedBlocks.add(nextBlock);
					
					int randomMaterial = (int) (Math.random() * generatorSelections.size());
					// Config entries are looked up by material name, and the converted cell has
					// already joined the list as a possible seed.
					Material thisMaterial = Material.getMaterial(generatorSelections.get(randomMaterial));	
					
					nextBlock.setType(thisMaterial);
				}
			}
			// Integer division turns converted cells back into points, and the struck block is
			// counted too. For example, 5 points on gold with all 20 attempts succeeding give 21 /
			// 4 = 5 points spent, leaving 0. With only 11 successes, 12 / 4 = 3 points are spent,
			// leaving 2.
			int blocksGenerated = changedBlocks.size() / multiplier;

			// At zero or fewer remaining points the tool loses its soul.
			if (soulStonePoints - blocksGenerated < 1) {
				// A new stack is built rather than editing the held one, so only the lore and glow
				// set here are kept.
				ItemStack newItem = new ItemStack(Material.DIAMOND_PICKAXE);
				ItemMeta soulPickaxeMeta = newItem.getItemMeta();
				List<String> newItemLore = new ArrayList<String>();

				newItemLore.add("Soulless Pickaxe");
				newItemLore.add("(it has no soul)");

				player.sendMessage("You hear the cry of a Pickaxe losing its soul...");
				soulPickaxeMeta.setLore(newItemLore);
				GlowNonEnchant glow = new GlowNonEnchant(70);
				// Adds the glow enchantment at level 1, with the level restriction ignored.
				soulPickaxeMeta.addEnchant(glow, 1, true);

				newItem.setItemMeta(soulPickaxeMeta);
				newItem.setAmount(1);
				// Replaces whatever is in the hand, which the checks above require to be the
				// diamond pickaxe.
				player.setItemInHand(newItem);
				
				player.getWorld().playEffect(block.getLocation(), Effect.POTION_BREAK, 3);
				player.getWorld().playEffect(block.getLocation(), Effect.ENDER_SIGNAL, 0);

				player.getWorld().playEffect(block.getLocation(), Effect.GHAST_SHRIEK, 0, 100);
			} else {
				// Built from a new stack as well, so only the lore, name and glow set below carry
				// over to the next hit.
				ItemStack newItem = new ItemStack(Material.DIAMOND_PICKAXE);
				ItemMeta soulPickaxeMeta = newItem.getItemMeta();
				List<String> newItemLore = new ArrayList<String>();

				newItemLore.add("SoulStone Axe");
				// Written in the same "Points ( n )" form that the lore parser above reads back on
				// the next use.
				newItemLore.add("Points ( " + (soulStonePoints - blocksGenerated)
						+ " )");

				soulPickaxeMeta.setLore(newItemLore);
				soulPickaxeMeta.setDisplayName("SoulStone Pickaxe");
				GlowNonEnchant glow = new GlowNonEnchant(70);
				soulPickaxeMeta.addEnchant(glow, 1, true);
				newItem.setItemMeta(soulPickaxeMeta);
				newItem.setAmount(1);
				player.setItemInHand(newItem);

				// Effects play at the struck block, which is now air.
				player.getWorld().playEffect(block.getLocation(), Effect.SMOKE, 3);
				player.getWorld().playEffect(block.getLocation(), Effect.ENDER_SIGNAL, 0);
				player.getWorld().playEffect(block.getLocation(), Effect.GHAST_SHOOT, 0, 100);
			}
		}
	}
}
