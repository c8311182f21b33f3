// Stand-in server: a player. Messages sent to it are printed as "[name] text" and kept for tests.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer extends StandInEntity.Living implements Player {
    private final String name;
    private final UUID uuid;
    private final StandInPlayerInventory inventory = new StandInPlayerInventory(this);
    public final List<String> messages = new ArrayList<String>();
    boolean online;
    private boolean op;
    private int level;
    private float exp;
    private int foodLevel = 20;
    private boolean allowFlight;
    private boolean flying;
    private float flySpeed = 0.1f;

    StandInPlayer(StandInServer server, String name, Location location) {
        super(server, EntityType.PLAYER, location);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + message);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public void setOp(boolean value) {
        op = value;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public EntityEquipment getEquipment() {
        return new EntityEquipment() {
            @Override
            public ItemStack getItemInMainHand() {
                return inventory.getItemInMainHand();
            }

            @Override
            public void setItemInMainHand(ItemStack item) {
                inventory.setItemInMainHand(item);
            }
        };
    }

    @Override
    public ItemStack getItemInHand() {
        return inventory.getItemInMainHand();
    }

    @Override
    public void setItemInHand(ItemStack item) {
        inventory.setItemInMainHand(item);
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public float getExp() {
        return exp;
    }

    @Override
    public void setExp(float exp) {
        this.exp = exp;
    }

    @Override
    public int getFoodLevel() {
        return foodLevel;
    }

    @Override
    public void setFoodLevel(int value) {
        foodLevel = value;
    }

    @Override
    public boolean getAllowFlight() {
        return allowFlight;
    }

    /** Taking flight away also ends a flight under way. */
    @Override
    public void setAllowFlight(boolean flight) {
        allowFlight = flight;
        if (!flight) {
            flying = false;
        }
    }

    @Override
    public boolean isFlying() {
        return flying;
    }

    /**
     * This is package-private, so plug-ins cannot reach it, and it does not check getAllowFlight,
     * whereas Bukkit's public Player.setFlying throws IllegalArgumentException when asked to fly
     * without allowed flight.
     */
    void setFlying(boolean value) {
        flying = value;
    }

    @Override
    public float getFlySpeed() {
        return flySpeed;
    }

    @Override
    public void setFlySpeed(float value) {
        // Any value is stored here, whereas Bukkit throws IllegalArgumentException for a fly speed
        // outside -1 to 1.
        flySpeed = value;
    }

    /** The status line of the console's status command. */
    @Override
    public String describe() {
        Location at = getLocation();
        return name + " at " + at.getBlockX() + " " + at.getBlockY() + " " + at.getBlockZ() + " in " + getWorld().getName()
                + (online ? "" : " (offline)") + (op ? ", op" : "") + ", level " + level + ", exp " + exp + ", food " + foodLevel
                + ", allowFlight " + allowFlight + ", flying " + flying + ", flySpeed " + flySpeed + ", effects " + effects;
    }

    public StandInPlayerInventory inventory() {
        return inventory;
    }
}
