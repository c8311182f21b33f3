// Stand-in for the Bukkit API interface org.bukkit.entity.Entity: only the members the plug-ins and the stand-in call.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender {
    Location getLocation();

    World getWorld();

    boolean teleport(Location location);

    int getEntityId();

    UUID getUniqueId();

    EntityType getType();

    void remove();

    boolean isDead();
}
