// Stand-in server: a block's 1.13 block data; chests and standing signs get their own kinds.
package standin;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Chest;
import org.bukkit.block.data.type.Sign;

public class StandInBlockData implements BlockData {
    private final Material material;

    StandInBlockData(Material material) {
        this.material = material;
    }

    /** Fresh block data for a block that has just become this material. */
    public static BlockData of(Material material) {
        // Only chests and standing signs get properties here, while the server's block data
        // carries every block state of every material.
        switch (material) {
            case CHEST:
                return new ChestData(material);
            case SIGN:
            case SIGN_POST:
                return new SignData(material);
            default:
                return new StandInBlockData(material);
        }
    }

    @Override
    public Material getMaterial() {
        return material;
    }

    protected String properties() {
        return "";
    }

    @Override
    public String getAsString() {
        return "minecraft:" + material.name().toLowerCase() + properties();
    }

    @Override
    public StandInBlockData clone() {
        try {
            return (StandInBlockData) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public String toString() {
        return getAsString();
    }

    static class ChestData extends StandInBlockData implements Chest {
        private Type type = Type.SINGLE;

        ChestData(Material material) {
            super(material);
        }

        @Override
        public Type getType() {
            return type;
        }

        @Override
        public void setType(Type type) {
            this.type = type;
        }

        @Override
        protected String properties() {
            return "[type=" + type.name().toLowerCase() + "]";
        }
    }

    static class SignData extends StandInBlockData implements Sign {
        private BlockFace rotation = BlockFace.SOUTH;

        SignData(Material material) {
            super(material);
        }

        @Override
        public void setRotation(BlockFace rotation) {
            this.rotation = rotation;
        }

        @Override
        protected String properties() {
            // The server writes the rotation as a number from 0 to 15, not a face name.
            return "[rotation=" + rotation.name().toLowerCase() + "]";
        }
    }
}
