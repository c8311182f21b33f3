// Stand-in for the Bukkit API class org.bukkit.event.block.BlockIgniteEvent: a block catches fire.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

/**
 * Ignores the cause and the igniting entity, which Bukkit keeps and returns through getCause and
 * getIgnitingEntity.
 */
public class BlockIgniteEvent extends BlockEvent implements Cancellable {
    private boolean cancel;

    public BlockIgniteEvent(Block theBlock, IgniteCause cause, Entity ignitingEntity) {
        super(theBlock);
    }

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }

    public enum IgniteCause {
        LAVA,
        FLINT_AND_STEEL,
        SPREAD,
        LIGHTNING,
        FIREBALL,
        ENDER_CRYSTAL,
        EXPLOSION
    }
}
