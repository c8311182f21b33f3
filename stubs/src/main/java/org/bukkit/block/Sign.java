// Stand-in for the Bukkit API interface org.bukkit.block.Sign: a sign's state and its four lines.
package org.bukkit.block;

public interface Sign extends BlockState {
    String[] getLines();

    String getLine(int index) throws IndexOutOfBoundsException;

    void setLine(int index, String line) throws IndexOutOfBoundsException;
}
