// Stand-in for the Bukkit API class org.bukkit.event.player.PlayerLoginEvent: a player logs in.
package org.bukkit.event.player;

import java.net.InetAddress;

import org.bukkit.entity.Player;

public class PlayerLoginEvent extends PlayerEvent {
    private final String hostname;
    private final InetAddress address;

    public PlayerLoginEvent(Player player, String hostname, InetAddress address) {
        super(player);
        this.hostname = hostname;
        this.address = address;
    }

    public String getHostname() {
        return hostname;
    }
}
