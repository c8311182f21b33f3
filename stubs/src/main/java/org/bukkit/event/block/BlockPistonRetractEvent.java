// Stand-in for the Bukkit API class org.bukkit.event.block.BlockPistonRetractEvent: a piston moves blocks.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.Cancellable;

/**
 * Ignores the direction, which Bukkit keeps and returns through getDirection.
 */
public class BlockPistonRetractEvent extends BlockEvent implements Cancellable {
    private final List<Block> blocks;
    private boolean cancelled;

    public BlockPistonRetractEvent(Block block, List<Block> blocks, BlockFace direction) {
        super(block);
        this.blocks = blocks;
    }

    public List<Block> getBlocks() {
        return blocks;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
