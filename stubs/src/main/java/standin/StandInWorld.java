// Stand-in server: a flat world (stone up to y=63, air above) keeping every changed block and its entities.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Holds changed blocks in a map keyed by an x, y, z list, where a record appears only when record
 * is asked to create one or setTypeAt replaces it, so typeAt and count see only those positions
 * plus the flat default; entities are kept in a list that getPlayers and getEntities filter.
 */
public class StandInWorld implements World {
    /** What one changed block holds: type, byte data, block data and its state (sign, chest, spawner). */
    public static class BlockRecord {
        public Material type;
        public byte data;
        public BlockData blockData;
        public String[] lines = {"", "", "", ""};
        public StandInInventory inventory;
        public EntityType spawnedType = EntityType.PIG;
        public int delay = 20;
        public int minSpawnDelay = 200;
        public int spawnCount = 4;

        public BlockRecord(Material type) {
            this.type = type;
            this.blockData = StandInBlockData.of(type);
        }
    }

    final StandInServer server;
    private final String name;
    private final Map<List<Integer>, BlockRecord> blocks = new HashMap<List<Integer>, BlockRecord>();
    final List<StandInEntity> entities = new ArrayList<StandInEntity>();

    StandInWorld(StandInServer server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    /** The block's record, made on first change; null while it is still the flat world's stone or air. */
    public BlockRecord record(int x, int y, int z, boolean create) {
        List<Integer> key = java.util.Arrays.asList(x, y, z);
        BlockRecord record = blocks.get(key);
        if (record == null && create) {
            record = new BlockRecord(y <= 63 ? Material.STONE : Material.AIR);
            blocks.put(key, record);
        }
        return record;
    }

    public Material typeAt(int x, int y, int z) {
        BlockRecord record = record(x, y, z, false);
        return record != null ? record.type : y <= 63 ? Material.STONE : Material.AIR;
    }

    /** Replaces the block with a fresh one of this type, its state emptied. */
    public BlockRecord setTypeAt(int x, int y, int z, Material type) {
        BlockRecord record = new BlockRecord(type);
        if (type == Material.CHEST) {
            record.inventory = new StandInInventory(27, new StandInBlock(this, x, y, z));
        }
        blocks.put(java.util.Arrays.asList(x, y, z), record);
        return record;
    }

    /** How many changed blocks are of this type. */
    public int count(Material type) {
        int count = 0;
        for (BlockRecord record : blocks.values()) {
            if (record.type == type) {
                count++;
            }
        }
        return count;
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new StandInBlock(this, x, y, z);
    }

    @Override
    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    /** The lowest block at this x/z with only air from it upwards: the block one stands in on top. */
    @Override
    public Block getHighestBlockAt(Location location) {
        int x = location.getBlockX();
        int z = location.getBlockZ();
        int top = 64;
        for (List<Integer> key : blocks.keySet()) {
            if (key.get(0) == x && key.get(2) == z && key.get(1) >= top && typeAt(x, key.get(1), z) != Material.AIR) {
                top = key.get(1) + 1;
            }
        }
        return getBlockAt(x, top, z);
    }

    @Override
    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<Player>();
        for (StandInEntity entity : entities) {
            if (entity instanceof StandInPlayer && ((StandInPlayer) entity).online) {
                players.add((Player) entity);
            }
        }
        return players;
    }

    @Override
    public List<Entity> getEntities() {
        List<Entity> result = new ArrayList<Entity>();
        for (StandInEntity entity : entities) {
            if (!entity.isDead()) {
                result.add(entity);
            }
        }
        return result;
    }

    @Override
    public <T extends Entity> T spawn(Location location, Class<T> clazz) throws IllegalArgumentException {
        // Bukkit's World.spawn spawns any spawnable entity class, but this stub throws
        // IllegalArgumentException for every class except ExperienceOrb.
        if (clazz != ExperienceOrb.class) {
            throw new IllegalArgumentException("The stand-in spawns only experience orbs this way, not " + clazz.getSimpleName());
        }
        return clazz.cast(server.addEntity(new StandInEntity.Orb(server, location)));
    }

    @Override
    public Item dropItem(Location location, ItemStack item) {
        return (Item) server.addEntity(new StandInEntity.DroppedItem(server, location, item.clone()));
    }

    @Override
    public void playEffect(Location location, Effect effect, int data) {
        playEffect(location, effect, data, 64);
    }

    @Override
    public void playEffect(Location location, Effect effect, int data, int radius) {
        // Bukkit plays the effect to nearby players, but this stub only writes a line to the
        // server log and ignores both data and radius.
        server.getLogger().info("Effect " + effect + " at " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ());
    }

    @Override
    public String toString() {
        return "World{" + name + "}";
    }
}
