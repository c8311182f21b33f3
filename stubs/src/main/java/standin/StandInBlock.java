// Stand-in server: a view of one block position in a world, as the server hands out.
package standin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_13_R1.block.CraftBlockState;
import org.bukkit.craftbukkit.v1_13_R1.block.CraftChest;
import org.bukkit.craftbukkit.v1_13_R1.block.CraftCreatureSpawner;
import org.bukkit.craftbukkit.v1_13_R1.block.CraftSign;

public class StandInBlock implements Block {
    private final StandInWorld world;
    private final int x;
    private final int y;
    private final int z;

    public StandInBlock(StandInWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** The block's record, made when the block is first changed. */
    public StandInWorld.BlockRecord record() {
        return world.record(x, y, z, true);
    }

    /** The block's record for reading; an unstored fresh one while the block is unchanged. */
    public StandInWorld.BlockRecord peek() {
        StandInWorld.BlockRecord record = world.record(x, y, z, false);
        return record != null ? record : new StandInWorld.BlockRecord(getType());
    }

    @Override
    public Material getType() {
        return world.typeAt(x, y, z);
    }

    @Override
    public void setType(Material type) {
        world.setTypeAt(x, y, z, type);
    }

    @Override
    public byte getData() {
        return peek().data;
    }

    @Override
    public void setData(byte data) {
        record().data = data;
    }

    @Override
    public BlockData getBlockData() {
        return peek().blockData.clone();
    }

    @Override
    public void setBlockData(BlockData data, boolean applyPhysics) {
        // applyPhysics is ignored, so no neighbour updates follow, unlike Bukkit, which updates
        // neighbouring blocks when it is true.
        StandInWorld.BlockRecord record = record();
        if (record.type != data.getMaterial()) {
            record = world.setTypeAt(x, y, z, data.getMaterial());
        }
        record.blockData = data.clone();
    }

    @Override
    public Block getRelative(int modX, int modY, int modZ) {
        return new StandInBlock(world, x + modX, y + modY, z + modZ);
    }

    @Override
    public Block getRelative(BlockFace face) {
        return getRelative(face.getModX(), face.getModY(), face.getModZ());
    }

    @Override
    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public int getZ() {
        return z;
    }

    /** A snapshot of the block: chests, signs and spawners get their own state classes. */
    @Override
    public BlockState getState() {
        // Only chests, signs and spawners get their own state kinds here. Every other type,
        // furnaces and hoppers among them, gets a plain CraftBlockState, whereas Bukkit gives each
        // block with a tile entity its own kind.
        switch (getType()) {
            case CHEST:
                return new CraftChest(this);
            case SIGN:
            case SIGN_POST:
            case WALL_SIGN:
                return new CraftSign(this);
            case SPAWNER:
                return new CraftCreatureSpawner(this);
            default:
                return new CraftBlockState(this);
        }
    }

    @Override
    public boolean isEmpty() {
        return getType() == Material.AIR;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof StandInBlock)) {
            return false;
        }
        StandInBlock other = (StandInBlock) obj;
        return other.world == world && other.x == x && other.y == y && other.z == z;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(world.getName(), x, y, z);
    }

    @Override
    public String toString() {
        return "Block{" + world.getName() + " " + x + " " + y + " " + z + " " + getType() + "}";
    }
}
