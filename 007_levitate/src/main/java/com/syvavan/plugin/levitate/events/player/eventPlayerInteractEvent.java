/*
 * Turns a three-block pad into a levitation launcher. When a player physically triggers a block,
 * the handler reads the plate, base and power materials from the plugin config. It then checks
 * that the triggered block, the block under it and the block under that match those materials in
 * order. An elytra can also be required. The strength comes from the number of stacked power
 * blocks below the pad and is applied as a Levitation potion effect.
 */
package com.syvavan.plugin.levitate.events.player;

import com.syvavan.plugin.levitate.GTLevitatePlugin;

import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class eventPlayerInteractEvent implements Listener
{
	/**
	 * Held so the handler can read the current config on every event rather than caching values.
	 */
	GTLevitatePlugin plugin; 
	public eventPlayerInteractEvent( GTLevitatePlugin passedPlugin )
	{
		plugin = passedPlugin;
		Logger logger = Logger.getLogger("GTLevitate" );
		logger.info( "eventPlayerInteractEvent :: Constructor" );
	}
	
	@EventHandler
	public void onPlayerInteractEvent( PlayerInteractEvent event )
	{	   
		Logger logger = Logger.getLogger("GTLevitate" );
		
		// We only care about physical interactions
		if( ! event.getAction().equals( Action.PHYSICAL ) ) return;
	
		Player player = event.getPlayer();

		// Cleared only when a material lookup throws; any one failure stops the handler with a
		// message to the player.
		boolean allComponentsAreValid = true;
	   
		String configPressurePlate = plugin.getConfig().getString( "pressurePlate" );
		Material materialPressurePlate = Material.LIGHT_WEIGHTED_PRESSURE_PLATE;

		// The preset material is replaced by whatever the lookup returns for the configured name.
		try { materialPressurePlate = Material.getMaterial( configPressurePlate ); }
		catch( IllegalArgumentException e ) { allComponentsAreValid = false; }
		catch( NullPointerException e ) { allComponentsAreValid = false; }	   
	   
	   
		String configPlatformBase= plugin.getConfig().getString( "platformBase" );
		Material materialPlatformBase = Material.PURPUR_BLOCK;
		try { materialPlatformBase = Material.getMaterial( configPlatformBase ); }
		catch( IllegalArgumentException e ) { allComponentsAreValid = false; }
		catch( NullPointerException e ) { allComponentsAreValid = false; }
   
	   
		String configPlatformPower = plugin.getConfig().getString( "platformPower" );
		Material materialPlatformPower = Material.REDSTONE_BLOCK;
		try { materialPlatformPower = Material.getMaterial( configPlatformPower ); }
		catch( IllegalArgumentException e ) { allComponentsAreValid = false; }
		catch( NullPointerException e ) { allComponentsAreValid = false; }	   
   
		if( allComponentsAreValid );
		else
		{
			logger.info( "INVALID CONFIGURATION FOR gtLevitate PLUGIN" );
			player.sendMessage( "There is a configuration issue with the gtLevitate Plugin. Contact an Admin." );
			return;
		}
	   
	   
		// For a physical action this is the block the player stepped on.
		Block blockCheckPlate = event.getClickedBlock();
	   
		if( blockCheckPlate.getType().equals( materialPressurePlate ) );
		else return;
	   
	   
		// Each getRelative(0, -1, 0) moves one block down, so the pad is plate on top, base below
		// it, then power below the base.
		Block blockCheckBase = blockCheckPlate.getRelative( 0, -1, 0 );
	
		if( blockCheckBase.getType().equals( materialPlatformBase ) );
		else return;
	   
		Block blockCheckPower = blockCheckBase.getRelative( 0, -1, 0 );
	
		if( blockCheckPower.getType().equals( materialPlatformPower ) );
		else return;
	     
	   
		boolean configRequireElytra = plugin.getConfig().getBoolean( "requireElytra" );
		
		// The armour slot must hold an elytra; an empty slot and any other item are both refused
		// with the same message.
		if( configRequireElytra )
		{
			ItemStack itemChestplate = player.getInventory().getChestplate();
			if( itemChestplate == null )
			{
				player.sendMessage( "You must be wearing an Elytra to use this Levitation Pad!" );
				return;
			}
			
			if( itemChestplate.getType().equals(Material.ELYTRA ) );
			else
			{
				player.sendMessage( "You must be wearing an Elytra to use this Levitation Pad!" );
				return;
			}
		}
   
		int configLevitationPower = plugin.getConfig().getInt( "levitationPower" );
		int configLevitationDuration = plugin.getConfig().getInt( "levitationDuration" );
	   
		// Each further power block below adds a diminishing amount of power
		int totalPower = configLevitationPower;
		// Worked example with levitationPower 3: the first power block gives 3, and extra blocks
		// below add 3, 2, 1 for a total of 9. Counting stops when the added amount reaches 0 or a
		// non-power block is found. If levitationPower is 0 or less, a single extra block adds
		// that value and the loop stops.
		Block checkMorePower = blockCheckPower.getRelative( 0, -1, 0 );
	
		boolean morePowerBlocks = true;
		while( morePowerBlocks )
		{
			if( checkMorePower.getType().equals( materialPlatformPower ) )
			{
				totalPower += configLevitationPower;
				configLevitationPower--;
				if( configLevitationPower < 1 ) morePowerBlocks = false;			   
			}
			else morePowerBlocks = false;
		   
			checkMorePower = checkMorePower.getRelative( 0, -1, 0 );
		}
	
		// Duration is configured in seconds and converted to ticks at 20 per second. totalPower is
		// the zero-based amplifier, so the effect level is one higher.
		player.addPotionEffect( new PotionEffect( PotionEffectType.LEVITATION, (  20 * configLevitationDuration ), totalPower ) );

	}
}
