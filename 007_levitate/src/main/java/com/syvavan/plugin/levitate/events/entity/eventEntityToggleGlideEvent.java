/*
 * Listens for entities starting or stopping gliding. Every step after the check on the logger's
 * type depends on that check passing. Those steps log the event's details. When a player stops
 * gliding, they also look up the highest block at the player's position and schedule a task on the
 * server thread ten ticks later.
 */
package com.syvavan.plugin.levitate.events.entity;

import com.syvavan.plugin.levitate.GTLevitatePlugin;

import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityToggleGlideEvent;

public class eventEntityToggleGlideEvent implements Listener
{
	/**
	 * Plugin that registered this listener; the glide handler uses it to reach the server
	 * scheduler.
	 */
	GTLevitatePlugin plugin; 
	public eventEntityToggleGlideEvent( GTLevitatePlugin passedPlugin )
	{
		plugin = passedPlugin;
		
		Logger logger = Logger.getLogger("GTLevitate");
		if( ! ( logger instanceof Player ) ) return;
		logger.info( "eventEntityToggleGlideEvent :: Constructor" );
	}
	
	@EventHandler
	   public void onEntityToggleGlideEvent( EntityToggleGlideEvent event )
	   {		   
		   Logger logger = Logger.getLogger("GTLevitate Event::EntityToggleGlideEvent");
		   
		   if( ! ( logger instanceof Player ) ) return;
		   
		   logger.info( "------------------------" );
		   logger.info( "onEntityToggleGlideEvent" );
		   logger.info( "    eventName: " + event.getEventName() );
		   logger.info( "    getEntity: " + event.getEntity().toString() );
		   logger.info( "    getEntityType: " + event.getEntityType().toString() );
		   
	
		   if( event.isGliding() )
		   {
			   logger.info( "    isGliding: TRUE" );
		   }
		   else
		   {
			   logger.info( "    isGliding: FALSE" );
			   logger.info( "    Entity has ceased gliding..." );
			   
			   Entity entity = event.getEntity();
			   
			   if( entity instanceof Player )
			   {
				   Player player = (Player) entity;
				   
					Location playerLocation = player.getLocation();
					World world = playerLocation.getWorld();
			 
					// Uses only the x and z of the location, so the result is the topmost block in
					// that column, not the block under the player's current height.
					Block playerGroundBlock = world.getHighestBlockAt( playerLocation );
					
					logger.info( "playerGroundBlock: " + playerGroundBlock.toString() );
				   
				   // The delay is in server ticks, and the sync scheduler runs the task on the
				   // main server thread.
				   plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){
					    public void run()
					    { 	
					    }
				    }, 10 );
			   }
		   }
	   }
	
}
