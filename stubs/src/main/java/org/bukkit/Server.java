// Stand-in for the Bukkit API interface org.bukkit.Server: only the members the plug-ins call.
package org.bukkit;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    World getWorld(String name);

    Player getPlayer(String name);

    boolean addRecipe(Recipe recipe);

    PluginCommand getPluginCommand(String name);
}
