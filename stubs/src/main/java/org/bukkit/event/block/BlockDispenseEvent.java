// Stand-in for the Bukkit API class org.bukkit.event.block.BlockDispenseEvent: a dispenser or dropper fires.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/**
 * Ignores the dispensed item and velocity, which Bukkit keeps and returns through getItem and
 * getVelocity.
 */
public class BlockDispenseEvent extends BlockEvent implements Cancellable {
    private boolean cancelled;

    public BlockDispenseEvent(Block block, ItemStack dispensed, Vector velocity) {
        super(block);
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
