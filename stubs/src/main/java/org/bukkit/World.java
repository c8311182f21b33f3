// Stand-in for the Bukkit API interface org.bukkit.World: only the members the plug-ins and the stand-in call.
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface World {
    String getName();

    Block getBlockAt(int x, int y, int z);

    Block getBlockAt(Location location);

    Block getHighestBlockAt(Location location);

    List<Player> getPlayers();

    List<Entity> getEntities();

    <T extends Entity> T spawn(Location location, Class<T> clazz) throws IllegalArgumentException;

    Item dropItem(Location location, ItemStack item);

    void playEffect(Location location, Effect effect, int data);

    void playEffect(Location location, Effect effect, int data, int radius);
}
