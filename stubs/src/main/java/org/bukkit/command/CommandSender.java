// Stand-in for the Bukkit API interface org.bukkit.command.CommandSender: who runs a command.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    String getName();

    boolean isOp();

    void setOp(boolean value);
}
