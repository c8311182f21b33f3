// Stand-in for the Bukkit API class org.bukkit.event.world.StructureGrowEvent: a sapling grows; its blocks are placed unless the event is cancelled.
package org.bukkit.event.world;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.TreeType;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * Ignores bonemeal and player, which Bukkit keeps and returns through isFromBonemeal and
 * getPlayer.
 */
public class StructureGrowEvent extends Event implements Cancellable {
    private boolean cancelled = false;
    private final Location location;
    private final TreeType species;
    private final List<BlockState> blocks;

    public StructureGrowEvent(Location location, TreeType species, boolean bonemeal, Player player, List<BlockState> blocks) {
        this.location = location;
        this.species = species;
        this.blocks = blocks;
    }

    public Location getLocation() {
        return location;
    }

    public TreeType getSpecies() {
        return species;
    }

    public List<BlockState> getBlocks() {
        return blocks;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
