// Stand-in server: the state of a sign, with its four lines.
package org.bukkit.craftbukkit.v1_13_R1.block;

import org.bukkit.block.Sign;

import standin.StandInBlock;
import standin.StandInWorld;

public class CraftSign extends CraftBlockState implements Sign {
    private final String[] lines;

    public CraftSign(StandInBlock block) {
        super(block);
        lines = block.peek().lines.clone();
    }

    @Override
    public String[] getLines() {
        return lines.clone();
    }

    @Override
    public String getLine(int index) throws IndexOutOfBoundsException {
        return lines[index];
    }

    @Override
    public void setLine(int index, String line) throws IndexOutOfBoundsException {
        lines[index] = line;
    }

    @Override
    protected void applyTo(StandInWorld.BlockRecord record) {
        record.lines = lines.clone();
    }
}
