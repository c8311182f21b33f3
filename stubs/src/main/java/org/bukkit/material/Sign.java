// Stand-in for the Bukkit API class org.bukkit.material.Sign (1.12): a sign post's facing, kept in its byte data.
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;

public class Sign extends MaterialData {
    // Sign post data counts sixteenths of a turn from south; the faces the API names sit on even steps.
    private static final BlockFace[] FACINGS = {
        BlockFace.SOUTH, BlockFace.SOUTH_WEST, BlockFace.WEST, BlockFace.NORTH_WEST,
        BlockFace.NORTH, BlockFace.NORTH_EAST, BlockFace.EAST, BlockFace.SOUTH_EAST
    };

    public Sign(Material type, byte data) {
        super(type, data);
    }

    /**
     * Sixteenth-step faces set nothing here, unlike Bukkit's Sign.
     */
    public void setFacingDirection(BlockFace face) {
        for (int i = 0; i < FACINGS.length; i++) {
            if (FACINGS[i] == face) {
                setData((byte) (i * 2));
            }
        }
    }
}
