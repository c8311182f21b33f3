package com.syvavan.plugin.soulstones.events.entity;

import com.syvavan.plugin.soulstones.GlowNonEnchant;
import com.syvavan.plugin.soulstones.SoulStonesPlugin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.SpawnEgg;

/**
 * soulstone killing logic
 * 
 *
 * 
 * 
 */
public class eventEntityDamageByEntity implements Listener {

	// Instance variables
    SoulStonesPlugin plugin; // pointer to your main class, allowing access to config
    
    // Constructor: remember the object that created this object (your Main Plugin class)
    public eventEntityDamageByEntity(SoulStonesPlugin passedPlugin) {
    	// Remember the Plugin so we can access configuration values
    	this.plugin = passedPlugin;
	}

    // Handle a player hitting a creature
    @EventHandler()
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {

        // Get the Damager and make sure they are a player...
        Entity damager = event.getDamager();
		if (damager instanceof Player) {

	        // Get the Type of the damage and be sure it is entity attack
	        EntityDamageEvent.DamageCause cause = event.getCause();
	        if (cause.equals(EntityDamageEvent.DamageCause.ENTITY_ATTACK)) {

		        // Get the Player, World, and item they used
		        Player player = (Player) damager;
		        World world = player.getWorld();
		        ItemStack weapon = player.getItemInHand();
		        Material weaponMaterial = weapon.getType();
		        
		        // Get the entity that are damaged and make sure it is a creature
				Entity target = event.getEntity();
		        if (target instanceof Creature) {

		        	Creature creature = (Creature)target;
		        
					// Make sure they use a diamond for this, configurable
					String configSoulStoneMaterial = plugin.configSoulStoneMaterial;
					// Material names are upper case; the "Diamond" fallback is matched as DIAMOND.
					if (weaponMaterial.equals(Material.getMaterial(configSoulStoneMaterial.toUpperCase()))) {

						// Only one item of the stack is used; move the rest out of the hand
						Inventory inventory = player.getInventory();
						// A stack is split so only one item becomes the SoulStone: the rest goes
						// to an empty slot or is dropped, and one stays in hand.
						if (weapon.getAmount() > 1) {
					    	if (inventory.firstEmpty() == -1) {
								weapon.setAmount(weapon.getAmount() - 1);
					    		world.dropItem(player.getLocation().add(0, 1, 0), weapon);
								weapon.setAmount(1);
								player.setItemInHand(weapon);
					    	} else {
								weapon.setAmount(weapon.getAmount() - 1);
					    		inventory.setItem(inventory.firstEmpty(), weapon);
								weapon.setAmount(1);
								player.setItemInHand(weapon);
					    	}
						}
				        
						// Get the Item Meta-Data and Lore
						ItemMeta meta = weapon.getItemMeta();

						// Try to get the Item Lore If there is any and build a soul stone
						boolean isSoulStone = false;
						int soulStonePoints = 0;
						// The large goal keeps a lore without a Points line from counting as full.
						int soulStoneGoal = 99999;
						List<String> newLore = new ArrayList<String>();
						if (meta.hasLore()) {
							
							List<String> loreOriginal = meta.getLore();
							List<String> lore = new ArrayList<String>();
							
					        for (String loreLine : loreOriginal) {
					        	lore.add(loreLine);
					        }

							// Add to the Soul Stone if it is the correct entity
					        Boolean isRightEntity = true;
							for (String loreString : lore) {
								// Lore lines shorter than either prefix match neither check.
								if (loreString.startsWith("SoulStone (")) {
									isSoulStone = true;
									newLore.add(loreString);
									String soulStoneCreatureWithParentheses = loreString.substring(11, loreString.length());
									// The text between "SoulStone (" and the final ")" is compared
									// to the creature name, case-insensitively.
									String soulStoneCreature = soulStoneCreatureWithParentheses.substring(0, soulStoneCreatureWithParentheses.length()-1);
									if (soulStoneCreature.toLowerCase().equals(creature.getName().toLowerCase())) {
										// This is the right creature
										continue;
									} else {
										isRightEntity = false;
										// A stone bound to another creature ends the handler
										// without changing the item.
										return;
									}
								} else if (loreString.startsWith("Points ( ")) {
									String soulStoneValuesRaw = loreString.substring(9, loreString.length());
									String[] soulStoneValues = soulStoneValuesRaw.split(" ");
									
									// Extra Damage
									soulStonePoints = Integer.parseInt(soulStoneValues[0]);
									// The line reads "Points ( P / G )"; after the prefix,
									// splitting on spaces gives P at index 0 and G at index 2.
									soulStoneGoal = Integer.parseInt(soulStoneValues[2]);
									float percentFull = (float)soulStonePoints / soulStoneGoal;
									// Bonus damage grows with fill: for max health 20, maxDamage
									// is 16, and a half-full stone adds 8.
									int maxDamage = (int)(1 + (creature.getMaxHealth() * 0.75));
									int thisDamage = (int)(maxDamage * percentFull);
									if (thisDamage > creature.getHealth()) {
										thisDamage = (int)creature.getHealth();
									}
									creature.damage(thisDamage);
								}
							}
							
							// The old Points line is not copied into newLore, so it is rebuilt
							// here with one more point.
							if (isRightEntity) {
								// Kick us forward
								soulStonePoints++;
														
								// Build back our String
								newLore.add("Points ( "+soulStonePoints+" / "+soulStoneGoal+" )");
							
							}
							
						} else {

							// Be a new List, add our own Lore
							List<String> lore = new ArrayList<String>();
							lore.add("SoulStone (" + creature.getName().toLowerCase() + ")");
							
							// Goal is a random multiple of the creature's max health
							int multiplier = (int)(5 + (Math.random() * 15));
							// A new stone starts with the hit's damage as points; the goal is 5 to
							// 19 times the creature's max health.
							lore.add("Points ( " + (int)event.getDamage() + " / " + (int)(multiplier * creature.getMaxHealth()) + " )");
							
							// Give Lore to the Item's Meta Data
							meta.setLore(lore);
							
					        // Set the lore and pretty names for the diamond
							meta.setDisplayName("SoulStone (" + creature.getName().toLowerCase() + ")");
					        weapon.setItemMeta(meta);

							// Set the Player's hand to the item
					    	player.setItemInHand(weapon);

					    	// Alert Player
					    	player.sendMessage("Your diamond has been turned into a SoulStone.");
					    	player.sendMessage("Kill more " + creature.getName() + "(s) to fill it...");
					    	return;
							
						}
						
						if (isSoulStone == false) {
							return;
						} else {
							
							if (soulStonePoints >= soulStoneGoal) {
								
								// Evolve into something else
								int randomChance = (int)(100 * Math.random());
								// About a 20% chance of a pickaxe; otherwise spawn eggs.
								if (randomChance < 20) {

							    	ItemStack newItem = new ItemStack(Material.DIAMOND_PICKAXE);
							    	ItemMeta soulPickaxeMeta = newItem.getItemMeta();
									List<String> newItemLore = new ArrayList<String>();
									newItemLore.add("SoulStone Axe");
									int randomDivider = (int)(3 + (7 * Math.random()));
									// Points are divided by a random whole number from 3 to 9.
									newItemLore.add("Points ( " + (soulStonePoints / randomDivider) + " )");
									soulPickaxeMeta.setLore(newItemLore);
									soulPickaxeMeta.setDisplayName("SoulStone Axe");
									GlowNonEnchant glow = new GlowNonEnchant(70);
									soulPickaxeMeta.addEnchant(glow, 1, true);
							    	newItem.setItemMeta(soulPickaxeMeta);
							    	newItem.setAmount(1);
								
							    	player.setItemInHand(newItem);
							    	
							    	target.remove();
							    	player.getWorld().playEffect(target.getLocation(), Effect.SMOKE, 3);
							    	player.getWorld().playEffect(target.getLocation(), Effect.ENDER_SIGNAL, 0);
							    	player.getWorld().playEffect(player.getLocation(), Effect.GHAST_SHOOT, 0, 100);
							    	
							    	// Alert Player
							    	player.sendMessage("Your SoulStone has evolved into a SoulStone Axe.");
							    	player.sendMessage("Place a Diamond Block in an area of Stone, and hit it...");
							    	return;
							    	
								} else {
							    	EntityType entityType = creature.getType();
									SpawnEgg egg = new SpawnEgg(entityType);
									ItemStack newItem = egg.toItemStack();
									// One egg for every three times the creature's max health in
									// points, and at least one, so the stone is never lost for nothing.
									newItem.setAmount(Math.max(1, (int)(soulStonePoints / (3 * creature.getMaxHealth()))));
									player.setItemInHand(newItem);
							    			
							    	target.remove();
							    	player.getWorld().playEffect(target.getLocation(), Effect.ENDER_SIGNAL, 0);
							    	player.getWorld().playEffect(player.getLocation(), Effect.BLAZE_SHOOT, 0, 100);
							    	
							    	// Alert Player
							    	player.sendMessage("Your SoulStone has evolved into an Egg!");
							    	return;
								}
							} else {
								
								// Not quite full
								meta.setLore(newLore);
								
							    // Set the lore and pretty names for the diamond
						        weapon.setItemMeta(meta);
	
								// Set the Player's hand to the item
						    	player.setItemInHand(weapon);

								// A 2 in 20 (10%) chance of the hungry message.
								int randomChance = (int)(20 * Math.random());
								if (randomChance < 2) {
									// Alert Player
									player.sendMessage("Your Soulstone is still hungry...");
								}
							}
						}
		        	}
				}
	        }
		}
    }
   
}
