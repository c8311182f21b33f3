// Stand-in for the Bukkit API class org.bukkit.event.entity.PlayerDeathEvent: a player dies; the drops fall after it.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerDeathEvent extends EntityEvent {
    private final List<ItemStack> drops;
    private final String deathMessage;

    /**
     * Ignores droppedExp, which Bukkit keeps for getDroppedExp.
     */
    public PlayerDeathEvent(Player player, List<ItemStack> drops, int droppedExp, String deathMessage) {
        super(player);
        this.drops = drops;
        this.deathMessage = deathMessage;
    }

    @Override
    public Player getEntity() {
        return (Player) entity;
    }

    public List<ItemStack> getDrops() {
        return drops;
    }

    public String getDeathMessage() {
        return deathMessage;
    }
}
