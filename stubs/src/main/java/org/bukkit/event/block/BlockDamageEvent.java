// Stand-in for the Bukkit API class org.bukkit.event.block.BlockDamageEvent: a player starts to break a block.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.ItemStack;

/**
 * Drops itemInHand and instaBreak, which Bukkit keeps and returns through getItemInHand and
 * getInstaBreak.
 */
public class BlockDamageEvent extends BlockEvent implements Cancellable {
    private final Player player;
    private boolean cancel;

    public BlockDamageEvent(Player player, Block block, ItemStack itemInHand, boolean instaBreak) {
        super(block);
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }
}
