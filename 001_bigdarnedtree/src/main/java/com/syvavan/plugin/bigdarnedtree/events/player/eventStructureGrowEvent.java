package com.syvavan.plugin.bigdarnedtree.events.player;

import com.syvavan.plugin.bigdarnedtree.GTBigDarnedTreePlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.TreeType;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.StructureGrowEvent;

/**
 * Turns an oak sapling's growth into a giant tree, either by chance or after payment blocks are
 * found around the sapling.
 */
public class eventStructureGrowEvent implements Listener {
	GTBigDarnedTreePlugin plugin;
	Random random;
	List<BlockFace> blockFaces = new ArrayList<BlockFace>();
	final int numBlockFaces;
	/**
	 * Each grow event resets this field, and onStructureGrowEvent also declares its own local
	 * firstTime.
	 */
	Boolean firstTime = true;
	Boolean allowRandomGrowth;
	/**
	 * Each grow event overwrites this field. expandTree reads it for the leaves, so the expansion
	 * task sets it back to its own tree's location before it runs.
	 */
	Location treeLocation;
	FileConfiguration config;
	
	public eventStructureGrowEvent(GTBigDarnedTreePlugin passedPlugin) {
		plugin = passedPlugin;
		
		Logger logger = Logger.getLogger("GTBigDarnedTree");
		logger.info("eventStructureGrowEvent :: Constructor");
		
		random = new Random();
		
		// Assemble a List of possible BlockFaces
		// These are the directions that we can get to from a Block
		
		blockFaces.add(BlockFace.EAST);
		blockFaces.add(BlockFace.WEST);
		
		blockFaces.add(BlockFace.NORTH);
		blockFaces.add(BlockFace.SOUTH);
		
		blockFaces.add(BlockFace.NORTH_EAST);
		blockFaces.add(BlockFace.NORTH_WEST);
		
		blockFaces.add(BlockFace.SOUTH_EAST);
		blockFaces.add(BlockFace.SOUTH_WEST);
		
		// UP is the only vertical entry, so a limb never heads downward beyond its diagonal step.
		blockFaces.add(BlockFace.UP);
		
		// We cast it as a final once so we know it is correct and we don't have 
		// to call another function each time
		
		numBlockFaces = blockFaces.size();
		
		// Get a direct reference to the config
		
		config = plugin.getConfig();

		// This is read once here, so a config change only takes effect when the listener is
		// created again.
		allowRandomGrowth = config.getBoolean("allowRandomGrowth");
	}
	
	@EventHandler
	public void onStructureGrowEvent(StructureGrowEvent event) {
		treeLocation = event.getLocation();
		// The delayed tasks below keep this tree's location, whatever grows before they run.
		final Location thisTreeLocation = treeLocation;
		plugin.getLogger().info(
			"StructureGrowthEvent: " 
			+ event.getSpecies() + "----------------------------"			
			); 
		
		// Log the event and prep for the expansion...

		TreeType treeType = event.getSpecies();
		Random random = new Random();
		
		// Make sure we are dealing with a TREE or BIG_TREE
		
        int maxDiameter = config.getInt("maximumDiameter");
        
        this.firstTime = true;
        
        List<Block> treeBlocks = new ArrayList<Block>();
		
		// Only the plain and big oak species are expanded; other species grow normally.
		if (treeType.equals(TreeType.TREE) || treeType.equals(TreeType.BIG_TREE)) {		
			// Get the Z, Y, and X of the growth block
			// This is the starting point for the new BigDarnedTree

			plugin.getLogger().info("Location: " + treeLocation.toString());
			
			double treeX = treeLocation.getX();
			double treeY = treeLocation.getY();
			double treeZ = treeLocation.getZ();

			// Check to see if we are allow to set trees based on random grows
			
			if (!allowRandomGrowth) {
				// We are not allowing trees based on random growth
				// We are only allowing growth based on "paying" for the growth
				// Check paymentBlocks to see if enough of the blocks are there
				
				String materialPaymentName = config.getString("blocksForPayment");
				// The name must match a Material constant exactly, for example "GOLD_BLOCK".
				Material materialPayment = Material.getMaterial(materialPaymentName);
				
				int countPaymentBlocks = 0;
				List<Block> paymentBlocks = new ArrayList<Block>();
				int paymentBlocksRequired = config.getInt("paymentBlocksRequired");
				
				// Scans the 3x3 layer one block below the sapling, including the block directly
				// under it. For example, a sapling at x=10, z=20 checks x 9..11 by z 19..21.
				for (double checkX = treeX - 1.0; checkX <= (treeX + 1.0); checkX +=1.0) {
					for (double checkZ = treeZ - 1.0; checkZ <= (treeZ + 1.0); checkZ +=1.0) {
						Location checkLocation = new Location(
								treeLocation.getWorld(), 
								checkX, 
								(treeY - 1.0), 
								checkZ);
						
						Block checkBlock = checkLocation.getBlock();
						
						plugin.getLogger().info(
								"Check Location for Payment Blocks: " +	checkLocation.toString()
								);
						
						if (checkBlock.getType().equals(materialPayment)) {
							// This is a valid paymentBlock
							
							plugin.getLogger().info("Found a Payment Blocks!");
							
							countPaymentBlocks++;
							paymentBlocks.add(checkBlock);
						} 
					}
				}
				
				// Make sure we have enough paymentBlocks turn them into dirt and 
				// go ahead and expand...
				
				if (countPaymentBlocks < paymentBlocksRequired) {
					plugin.getLogger().info("Not Enough Payment Blocks!");
					
					return;
				}
				
				// Only the first paymentBlocksRequired blocks that were found are candidates. Each
				// one turns to dirt with a 1 in 2 chance. Because count >= required here, the
				// indices always exist.
				for (int breakLoop = 0; breakLoop < paymentBlocksRequired; breakLoop++) {
					if (random.nextInt(2) == 0) {
						plugin.getLogger().info("Broke a Payment Block");
						
						paymentBlocks.get(breakLoop).setType(Material.DIRT);
					}
				}
				
				// Paid the piper... time to grow the tree!
				
			} else {
				// We are allowing based on random growth
				// WE WILL NOT TAKE PAYMENT FOR THE TREE
				
				// If we fail the chance we need to bail
				
				int chanceOfRandomGrowth = config.getInt("chanceOfRandomGrowth");
				

				// nextInt(100) gives 0..99, so a chance of 30 lets about 30% of saplings grow
				// giant. A value of 100 or more always grows; 0 or less never does.
				if (random.nextInt(100) >= chanceOfRandomGrowth ) {
					return;
				}
				
				// We are getting a new tree... Let's Grow the sonabitch...
			}
			
			// Automatically Expand the Tree
			
			// Collect Ye Logs
			
			List<BlockState> originalTreeBlocks = event.getBlocks();
			int numBlocks = originalTreeBlocks.size();

			Boolean firstTime = true;
			
			int chanceRepeatExpansion = config.getInt("baseIterationsChanceOfRepeat");
			
			// Always collect once, then keep repeating by chance
			
			while (random.nextInt(100) < chanceRepeatExpansion || firstTime) {
				firstTime = false;
				plugin.getLogger().info("Initiate Expansion");
				
				for (int loop = 0; loop < numBlocks; loop++) {
					BlockState eachBlockState = originalTreeBlocks.get(loop);
					
					if (eachBlockState.getType().equals(Material.LOG)) {
						treeBlocks.add(eachBlockState.getBlock());
					}
				}
			}
			
            final int maximumLimbLength = config.getInt("maximumLimbLength");

			// Kick off a task on the next tick to build the Logs and Leaves for the tree
            
			plugin.getServer().getScheduler().scheduleSyncDelayedTask(
			        plugin, new Runnable() {

						@Override
						public void run() {
							treeLocation = thisTreeLocation;
							expandTree(treeBlocks, maximumLimbLength, maxDiameter);
						}}, 1L);
			
			// If there are any players stuck within playerRescueRadius of the trunk,
			// move them to the surface
			
            final int playerRescueRadius = config.getInt("playerRescueRadius");
            
			// Runs at tick 10, after the expansion at tick 1. Any player within the radius whose
			// feet or head block is now filled is moved onto the highest block at their x/z.
			plugin.getServer().getScheduler().scheduleSyncDelayedTask(
			        plugin, new Runnable() {

						@Override
						public void run() {
							List<Player> players = thisTreeLocation.getWorld().getPlayers();
							int countPlayers = players.size();
							
							for (int playerLoop = 0; playerLoop < countPlayers; playerLoop++) {
								Player checkPlayer = players.get(playerLoop);
								World world = checkPlayer.getWorld();
								
								Location playerLocation = checkPlayer.getLocation();
								
								if (playerLocation.distance(thisTreeLocation) < playerRescueRadius) {
									// This player is in the radius of the growth
									// We need to move them to the surface
									
									if (!playerLocation.getBlock().isEmpty() || !playerLocation.getBlock().getRelative(0, 1, 0).isEmpty()) {
										Block newLocationBlock = world.getHighestBlockAt(playerLocation);
										Location newLocation = newLocationBlock.getLocation();
										
										// Teleport the Player to the new Location
										
										checkPlayer.teleport(newLocation);
									}
								}
							}
						}}, 10L);
		}
	}

	/**
	 * Thickens each given block into a log ball, then grows one random limb from it. It returns
	 * the limb tips chosen for further branching, including those from deeper recursion.
	 */
	public List<Block> expandTree(
			List<Block> previousBlocks, 
			int maxDistance,
			int maxDiameter) {
		
        List<Block> newBlocks = new ArrayList<Block>();
        
        int numLogBlocks = previousBlocks.size();
        int littleDiameter = maxDiameter - 1;
        
        // With maxDiameter 5, maxRadius is 2: the loops run -2..3 and fill every cell within
        // distance 3. With littleDiameter 4, limbs get radius 2 balls over -2..2.
        int maxRadius = maxDiameter / 2;
        int littleRadius = littleDiameter / 2;

        for (int loop = 0; loop < numLogBlocks; loop++) {
        	Block thisBlock = previousBlocks.get(loop);
        	
        	for (int loopX = -maxRadius; loopX <= maxDiameter - maxRadius; loopX++) {
        		for (int loopY = -maxRadius; loopY <= maxDiameter - maxRadius; loopY++) {
        			for (int loopZ = -maxRadius; loopZ <= maxDiameter - maxRadius; loopZ++) {
        				//		See if we are in the radius around the block
        				
        				if (Math.sqrt((loopX * loopX) + (loopY * loopY) + (loopZ * loopZ)) <= (maxRadius + 1)) {
        					// This location is within the radius
        					// Get the Block and apply the changes IF they are AIR or LEAVES
        					
        					Block checkBlock = thisBlock.getRelative(loopX, loopY, loopZ);
        					
        					// We change the block if it is AIR or LEAVES
        					
        					if (checkBlock.getType().equals(Material.AIR) || checkBlock.getType().equals(Material.LEAVES)) {
        						checkBlock.setType(Material.LOG);
        						checkBlock.setData((byte) 0);
        					}
        				}
        			}
        		}
        	}
        	
            // Now determine how far we are going to go out this branch
        	// From a specific direction
        	
        	int bfDirection = random.nextInt(numBlockFaces);
        	BlockFace thisDirection = blockFaces.get(bfDirection);
        	
            // Gives a limb length of 1..maxDistance. nextInt needs maxDistance to be at least 1.
            int distance = 1 + random.nextInt(maxDistance);
        	
            // Now create the new Limb from loop to loop
            // Block thisBlock already exists and will not be affected
            // Block lastBlock will move in a chosen direction 
            
            Block lastBlock = thisBlock;
            Block newBlock = null;
            
            // Each step moves the limb up one block and places one log sideways in the chosen
            // direction. The next step then starts from that sideways log, so the limb climbs
            // diagonally.
            for (int loopDistance = 0; loopDistance < distance; loopDistance++) {
            	// Change the new lastBlock, we move it one block up or one block up and one block out
            	// The Block out points in the direction that we chose at random
            	
            	lastBlock = lastBlock.getRelative(0, 1, 0);
            	lastBlock.setType(Material.LOG);
            	
            	// force all logs to pointing up
            	// Note that the top two bits indicate the direction
            	
            	lastBlock.setData((byte) 0);
            	
            	newBlock = lastBlock.getRelative(thisDirection);
            	newBlock.setType(Material.LOG);
            	newBlock.setData((byte) 0);
            	
            	for (int loopX = -littleRadius; loopX <= littleDiameter - littleRadius; loopX++) {
            		for (int loopY = -littleRadius; loopY <= littleDiameter - littleRadius; loopY++) {
            			for (int loopZ = -littleRadius; loopZ <= littleDiameter - littleRadius; loopZ++) {
            				//		See if we are in the radius around the block
            				
            				if (Math.sqrt((loopX * loopX) + (loopY * loopY) + (loopZ * loopZ)) <= littleRadius) {
            					// This location is within the radius
            					// Get the Block and make the changes
            					
            					Block checkBlock = newBlock.getRelative(loopX, loopY, loopZ);
            					
            					// We change the block if it is AIR or LEAVES
            					
            					if (checkBlock.getType().equals(Material.AIR) || 
            							checkBlock.getType().equals(Material.LEAVES)) {
            						checkBlock.setType(Material.LOG);
            						checkBlock.setData((byte) 0);
            					}
            				}
            			}
            		}
            	}
            	
            	// if we are a distance > 12 from the tree location, put some leaves out there...

            	int leafDiameter = 4 + maxDiameter;
            	// With maxDiameter 5, leafDiameter is 9 and leafRadius is 5. The loops span -6..7,
            	// and air cells within distance 6 of the limb's base block become leaves.
            	int leafRadius = 1 + leafDiameter / 2;
            	
            	// Leaves appear only once the limb tip is more than 12 blocks from the sapling, so
            	// the inner trunk stays bare.
            	if (newBlock.getLocation().distance(treeLocation) > 12) {
            		// add some leaves
            		

                	for (int loopX = -leafRadius - 1; loopX <= leafDiameter - leafRadius + 3; loopX++) {
                		for (int loopY = -leafRadius - 1; loopY <= leafDiameter - leafRadius + 3; loopY++) {
                			for (int loopZ = -leafRadius - 1; loopZ <= leafDiameter - leafRadius + 3; loopZ++) {
                				//		See if we are in the radius around the block
                				
                				if (Math.sqrt((loopX * loopX) + (loopY * loopY) + (loopZ * loopZ)) <= leafRadius + 1) {
                					// This location is within the radius
                					// Get the Block and apply the changes IF it is AIR
                					
                					Block checkBlock = thisBlock.getRelative(loopX, loopY, loopZ);
                					
                					// We change the block if it is AIR
                					
                					if (checkBlock.getType().equals(Material.AIR)) {
                						checkBlock.setType(Material.LEAVES);
                						checkBlock.setData((byte) 0);
                					}
                				}
                			}
                		}
                	}
            	}            	
            	
                lastBlock = newBlock;
            }
        	
        	
        	// Randomly add the new Block as a point from which to branch out again...
        	int chanceExpandFromThisLimb = config.getInt("chanceExpandFromThisLimb");
        	
        	// Only the last tip of the limb can be queued for the next round.
        	if (random.nextInt(100) < chanceExpandFromThisLimb) {
        		// This branch qualifies for going out again... 
        		
        		newBlocks.add(newBlock);
        	}
        	
        	// Check to see if we do another iteration and add another branch from this
        	// branch
        	
        	int chanceExpandAgainFromLimb = config.getInt("chanceExpandAgainFromLimb");
        	
        	// Stepping loop back makes the next pass reuse the same block, so one block can sprout
        	// several limbs. Each extra limb is independently chanced again.
        	if (random.nextInt(100) < chanceExpandAgainFromLimb) {
        		// We are doing another branch from this attachment point
        		
        		loop--;
        	}
        }
        
        // see how often we are doing an iteration
        
        int chanceContinuedExpansion = config.getInt("chanceContinuedExpansion");
        
        // Each recursion halves the limb length and shrinks the diameter by one. For example, 16
        // then 8, then 4, then 2, then 1, stopping there (nextInt needs at least 1) or when the chance fails.
        if (random.nextInt(100) < chanceContinuedExpansion && maxDistance / 2 >= 1) {
        	// Do another iteration on our new Blocks
        	// We progressively lower our distance...
        	
        	List<Block> newBlocksAdd = expandTree(newBlocks, maxDistance / 2, maxDiameter - 1);
        	int newBlocksSize = newBlocksAdd.size();
        	
        	for (int addLoop = 0; addLoop < newBlocksSize; addLoop++) {
        		newBlocks.add(newBlocksAdd.get(addLoop));
        	}
        	
        	return newBlocks;            			
        }
        
        // return the new set of blocks
        
        return newBlocks;		
	}
}
