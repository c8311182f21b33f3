// Stand-in for the Bukkit API class org.bukkit.event.player.PlayerLoginEvent: a player logs in.
package org.bukkit.event.player;

import java.net.InetAddress;

import org.bukkit.entity.Player;

public class PlayerLoginEvent extends PlayerEvent {
    /**
     * Ignores hostname and address, which Bukkit keeps.
     */
    public PlayerLoginEvent(Player player, String hostname, InetAddress address) {
        super(player);
    }
}
