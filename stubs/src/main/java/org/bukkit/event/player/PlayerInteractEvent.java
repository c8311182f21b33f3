// Stand-in for the Bukkit API class org.bukkit.event.player.PlayerInteractEvent: a click on, or a step onto, a block.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

/**
 * Drops the item and the clicked face, and keeps cancellation as a plain flag, where Bukkit
 * derives it from the block-use result and sets both use results on cancel.
 */
public class PlayerInteractEvent extends PlayerEvent implements Cancellable {
    protected Action action;
    protected Block blockClicked;
    private boolean cancelled;

    public PlayerInteractEvent(Player who, Action action, ItemStack item, Block clickedBlock, BlockFace clickedFace) {
        super(who);
        this.action = action;
        this.blockClicked = clickedBlock;
    }

    public Action getAction() {
        return action;
    }

    public Block getClickedBlock() {
        return blockClicked;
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
