// Stand-in server: the entities of a world (dropped items, experience orbs, creatures) with their ids.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.AbstractHorse;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

public abstract class StandInEntity implements Entity {
    final StandInServer server;
    private final EntityType type;
    private final UUID uuid = UUID.randomUUID();
    int id;
    Location location;
    private boolean dead;

    StandInEntity(StandInServer server, EntityType type, Location location) {
        this.server = server;
        this.type = type;
        this.location = location.clone();
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public boolean teleport(Location location) {
        ((StandInWorld) getWorld()).entities.remove(this);
        this.location = location.clone();
        ((StandInWorld) getWorld()).entities.add(this);
        return true;
    }

    @Override
    public int getEntityId() {
        return id;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public void remove() {
        dead = true;
    }

    @Override
    public boolean isDead() {
        return dead;
    }

    /** The entity type's name as the game shows it, e.g. "Cave Spider". */
    @Override
    public String getName() {
        StringBuilder name = new StringBuilder();
        for (String word : type.name().toLowerCase(Locale.ROOT).split("_")) {
            name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.toString();
    }

    @Override
    public void sendMessage(String message) {
    }

    @Override
    public boolean isOp() {
        return false;
    }

    @Override
    public void setOp(boolean value) {
    }

    /** The entity's line for the console's look command. */
    public String describe() {
        return "entity " + id + " " + type;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + id + " " + type + "}";
    }

    static class Orb extends StandInEntity implements ExperienceOrb {
        private int experience;

        Orb(StandInServer server, Location location) {
            super(server, EntityType.EXPERIENCE_ORB, location);
        }

        @Override
        public int getExperience() {
            return experience;
        }

        @Override
        public void setExperience(int value) {
            experience = value;
        }

        @Override
        public String describe() {
            return super.describe() + " holding " + experience + " experience";
        }
    }

    static class DroppedItem extends StandInEntity implements Item {
        private final ItemStack item;

        DroppedItem(StandInServer server, Location location, ItemStack item) {
            super(server, EntityType.DROPPED_ITEM, location);
            this.item = item;
        }

        @Override
        public ItemStack getItemStack() {
            return item;
        }

        @Override
        public String describe() {
            return super.describe() + " " + item;
        }
    }

    /** A living entity: 20 health of 20, potion effects, a main hand. */
    public static class Living extends StandInEntity implements LivingEntity {
        double health = 20;
        final List<PotionEffect> effects = new ArrayList<PotionEffect>();
        private ItemStack mainHand;

        Living(StandInServer server, EntityType type, Location location) {
            super(server, type, location);
        }

        @Override
        public double getHealth() {
            return health;
        }

        @Override
        public double getMaxHealth() {
            // Every living entity has a maximum of 20 here, whereas Bukkit gives each entity type
            // its own maximum.
            return 20;
        }

        /** Takes health; at 0 the creature dies and is gone. */
        @Override
        public void damage(double amount) {
            // No damage or death event is called here, unlike the server when Bukkit's damage
            // hurts or kills an entity.
            health = Math.max(0, health - amount);
            if (health == 0) {
                remove();
            }
        }

        @Override
        public AttributeInstance getAttribute(final Attribute attribute) {
            // Any attribute reads as maximum health and none gives null, whereas Bukkit gives each
            // attribute its own value and null where the entity lacks it.
            return new AttributeInstance() {
                @Override
                public Attribute getAttribute() {
                    return attribute;
                }

                @Override
                public double getValue() {
                    return getMaxHealth();
                }
            };
        }

        @Override
        public boolean addPotionEffect(PotionEffect effect) {
            // An effect of the same type is always replaced and true returned, whereas Bukkit's
            // addPotionEffect without force keeps the existing effect and returns false.
            for (PotionEffect active : new ArrayList<PotionEffect>(effects)) {
                if (active.getType() == effect.getType()) {
                    effects.remove(active);
                }
            }
            return effects.add(effect);
        }

        @Override
        public Collection<PotionEffect> getActivePotionEffects() {
            return new ArrayList<PotionEffect>(effects);
        }

        @Override
        public EntityEquipment getEquipment() {
            return new EntityEquipment() {
                @Override
                public ItemStack getItemInMainHand() {
                    return mainHand != null ? mainHand : new ItemStack(org.bukkit.Material.AIR, 0);
                }

                @Override
                public void setItemInMainHand(ItemStack item) {
                    mainHand = item == null ? null : item.clone();
                }
            };
        }

        @Override
        public String describe() {
            return super.describe() + " health " + health + "/" + getMaxHealth();
        }
    }

    static class CreatureEntity extends Living implements Creature {
        CreatureEntity(StandInServer server, EntityType type, Location location) {
            super(server, type, location);
        }
    }

    static class Horse extends CreatureEntity implements AbstractHorse {
        Horse(StandInServer server, Location location) {
            super(server, EntityType.HORSE, location);
        }
    }

    static class Stand extends Living implements ArmorStand {
        Stand(StandInServer server, Location location) {
            super(server, EntityType.ARMOR_STAND, location);
        }
    }
}
