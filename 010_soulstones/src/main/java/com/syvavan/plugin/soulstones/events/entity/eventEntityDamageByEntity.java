/*
 * Turns a player's configured item into a "soul stone" that grows by hitting living creatures,
 * keeping all its state in the item's lore. Horses and armor stands are skipped. A stone carries a
 * "SoulStone (<type>)" line and a "Points ( p / g )" line. The first hit with a plain item binds
 * it to the creature's type and sets a random goal. Each later hit on that type deals bonus damage
 * in proportion to how full the stone is and adds one point. At the goal, the creature is removed
 * and the stone becomes either a glowing pickaxe or spawn eggs.
 */
package com.syvavan.plugin.soulstones.events.entity;

import com.syvavan.plugin.soulstones.GlowNonEnchant;
import com.syvavan.plugin.soulstones.SoulStonesPlugin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.AbstractHorse;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class eventEntityDamageByEntity implements Listener
{
    /**
     * Used for the configured material name and for the namespaced key of the glow enchantment.
     */
    SoulStonesPlugin plugin;

    public eventEntityDamageByEntity(SoulStonesPlugin passedPlugin)
    {
        this.plugin = passedPlugin;
    }

    @EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event)
    {
        Entity damager = event.getDamager();
        if (!(damager instanceof Player)) return;

        EntityDamageEvent.DamageCause cause = event.getCause();
        // Only direct melee hits count. Sweep hits and other causes leave the stone unchanged.
        if (!cause.equals(EntityDamageEvent.DamageCause.ENTITY_ATTACK)) return;

        Player player = (Player) damager;
        World world = player.getWorld();

        ItemStack weapon = player.getInventory().getItemInMainHand();
        Material weaponMaterial = weapon.getType();

        Entity target = event.getEntity();
        if (!(target instanceof LivingEntity)) return;

        LivingEntity creature = (LivingEntity) target;

        // Horses and armor stands are ignored.
        if ((creature instanceof AbstractHorse) || (creature instanceof ArmorStand)) return;

        // Check ItemStack in Hand for a Soulstone Material; names are matched in upper case, so the
        // "Diamond" fallback is DIAMOND
        if (!weaponMaterial.equals(Material.getMaterial(this.plugin.configSoulStoneMaterial.toUpperCase())))
        {
            return;
        }

        // Keep a single item in hand and move the rest of the stack away
        Inventory inventory = player.getInventory();
        if (weapon.getAmount() > 1)
        {
            // A firstEmpty result of -1 means no slot is free. For a stack of 5, the extra 4 are
            // dropped one block above the player's feet and the hand is set back to a stack of 1.
            if (inventory.firstEmpty() == -1) // If inventory is full drop the rest of the stack.
            {
                weapon.setAmount(weapon.getAmount() - 1); // The rest of the stack
                world.dropItem(player.getLocation().add(0, 1, 0), weapon);
                weapon.setAmount(1);
                player.getInventory().setItemInMainHand(weapon);
            }
            else // Put the rest of the stack into a free slot
            {
                // The same amounts go into the first free slot instead: 4 in the slot and 1 in the
                // hand.
                weapon.setAmount(weapon.getAmount() - 1); // The rest of the stack
                inventory.setItem(inventory.firstEmpty(), weapon);
                weapon.setAmount(1);
                player.getInventory().setItemInMainHand(weapon);
            }
        }

        ItemMeta meta = weapon.getItemMeta();

        boolean isSoulStone = false;
        int soulStonePoints = 0;
        // Stays as the goal only if the lore has no Points line.
        int soulStoneGoal = 99999;

        // Check if Diamond is a Soulstone
        if (meta.hasLore())
        {
            List<String> loreOriginal = meta.getLore();
            List<String> lore = new ArrayList<>();

            for (String loreLine : loreOriginal)
            {
                lore.add(loreLine);
            }

            Boolean isRightEntity = true;
            List<String> newLore = new ArrayList<>();
            // Rebuilds the lore as just the SoulStone line followed by a fresh Points line, added
            // after the loop. Any other lore lines are dropped.
            for (String loreString : lore) {
                if (loreString.startsWith("SoulStone (")) {
                    isSoulStone = true;

                    newLore.add(loreString);

                    // Strips the 11 characters of "SoulStone (" and then the closing ")". For
                    // example, "SoulStone (zombie)" gives "zombie", which is compared
                    // case-insensitively with the type name ZOMBIE.
                    String soulStoneCreatureWithParentheses = loreString.substring(11);
                    String soulStoneCreature = soulStoneCreatureWithParentheses.substring(0, soulStoneCreatureWithParentheses.length() - 1);

                    if (!(soulStoneCreature.toLowerCase().equals(creature.getType().name().toLowerCase())))
                    {
                        isRightEntity = false;
                        // A stone bound to another type returns here, leaving the item's lore
                        // untouched.
                        return;
                    }
                }
                else if (loreString.startsWith("Points ( "))
                {
                    // Strips the 9 characters of "Points ( ". For example, "Points ( 12 / 400 )"
                    // becomes "12 / 400 )", which splits on spaces into 12, "/", 400 and ")",
                    // giving 12 points and a goal of 400.
                    String soulStoneValuesRaw = loreString.substring(9);

                    String[] soulStoneValues = soulStoneValuesRaw.split(" ");
                    soulStonePoints = Integer.parseInt(soulStoneValues[0]);
                    soulStoneGoal = Integer.parseInt(soulStoneValues[2]);

                    float percentFull = (float) soulStonePoints / soulStoneGoal;

                    // Bonus damage scales with fill, on top of the event's own damage. With max
                    // health 20, maxDamage is (int)(1 + 15) = 16. At 200/400 that gives 8. At
                    // 12/400 it gives (int)0.48 = 0. The result is capped at the creature's
                    // current health.
                    int maxDamage = (int) (1 + (creature.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue() * 0.75));
                    int thisDamage = (int) (maxDamage * percentFull);
                    if (thisDamage > creature.getHealth())
                    {
                        thisDamage = (int) creature.getHealth();
                    }
                    creature.damage(thisDamage);
                }
            }

            if (isRightEntity)
            {
                // One point per hit, no matter how much damage was done.
                soulStonePoints++;

                newLore.add("Points ( " + soulStonePoints + " / " + soulStoneGoal + " )");
            }

            // Lore without a SoulStone line marks an ordinary item, which is left as it is.
            if (!isSoulStone) return;
            // A full stone has a 20% chance to become a pickaxe and otherwise becomes spawn eggs; a
            // stone of a creature that has no spawn egg, such as a player, always becomes the pickaxe.
            if (soulStonePoints >= soulStoneGoal)
            {
                int randomChance = (int) (100 * Math.random());
                if (randomChance < 20 || Material.getMaterial(creature.getType().name() + "_SPAWN_EGG") == null)
                {
                    ItemStack newItem = new ItemStack(Material.DIAMOND_PICKAXE);
                    ItemMeta soulPickaxeMeta = newItem.getItemMeta();

                    List<String> newItemLore = new ArrayList<>();
                    newItemLore.add("SoulStone Axe");
                    // The divider is 3 to 9 inclusive. For example, 400 points divided by 5 gives
                    // 80 pickaxe points.
                    int randomDivider = (int) (3 + (7 * Math.random()));
                    newItemLore.add("Points ( " + (soulStonePoints / randomDivider) + " )");
                    soulPickaxeMeta.setLore(newItemLore);
                    soulPickaxeMeta.setDisplayName("SoulStone Axe");

                    NamespacedKey nsKey = new NamespacedKey(this.plugin, "GlowNonEnchant");
                    GlowNonEnchant glow = new GlowNonEnchant(nsKey);
                    // Uses the key registered by the plugin, with the level restriction ignored,
                    // so the pickaxe glows.
                    soulPickaxeMeta.addEnchant(glow, 1, true);

                    newItem.setItemMeta(soulPickaxeMeta);
                    newItem.setAmount(1);
                    player.getInventory().setItemInMainHand(newItem);

                    // The creature is removed outright instead of being killed.
                    target.remove();

                    player.getWorld().playEffect(target.getLocation(), Effect.SMOKE, 3);
                    player.getWorld().playEffect(target.getLocation(), Effect.ENDER_SIGNAL, 0);
                    player.getWorld().playEffect(player.getLocation(), Effect.GHAST_SHOOT, 0, 100);
                    player.sendMessage("Your SoulStone has evolved into a SoulStone Axe.");
                    player.sendMessage("Place a Diamond Block in an area of Stone, and hit it...");
                    return;
                }

                EntityType entityType = creature.getType();

                // A "<TYPE>_SPAWN_EGG" material exists here, as the roll above checked.
                ItemStack newItem = new ItemStack(Material.valueOf(entityType.name() + "_SPAWN_EGG"));
                // Egg count is points / (3 * max health). For example, 400 points against max
                // health 20 gives 6 eggs, and below 3 * max health it still gives 1.
                newItem.setAmount(Math.max(1, (int) (soulStonePoints / (3 * creature.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue()))));
                player.getInventory().setItemInMainHand(newItem);

                target.remove();

                player.getWorld().playEffect(target.getLocation(), Effect.ENDER_SIGNAL, 0);
                player.getWorld().playEffect(player.getLocation(), Effect.BLAZE_SHOOT, 0, 100);

                if (newItem.getAmount() > 1)
                {
                    player.sendMessage("Your SoulStone has evolved into Eggs!");
                }
                else
                {
                    player.sendMessage("Your SoulStone has evolved into an Egg!");
                }
                return;
            }

            // Below the goal, the rebuilt lore with the raised point count is written back to the
            // stone in hand.
            meta.setLore(newLore);
            weapon.setItemMeta(meta);
            player.getInventory().setItemInMainHand(weapon);
            // A value from 0 to 19, so the hint appears on about 10% of hits.
            int randomChance = (int) (20 * Math.random());
            if (randomChance < 2)
            {
                player.sendMessage("Your Soulstone is still hungry...");
            }
            return;
        }
        else
        {
            List<String> lore = new ArrayList<>();

            // The type is stored in lower case, which the case-insensitive check above matches.
            lore.add("SoulStone (" + creature.getType().name().toLowerCase() + ")");
            // The goal is 5 to 19 times max health. For example, a zombie with 20 max health and a
            // multiplier of 10 gets a goal of 200, and a first hit of 7.0 damage starts the stone
            // at 7 points.
            int multiplier = (int) (5 + (15 * Math.random()));

            lore.add("Points ( " + (int) event.getDamage() + " / " + (int) (multiplier * creature.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue()) + " )");
            meta.setLore(lore);

            meta.setDisplayName("SoulStone (" + creature.getType().name().toLowerCase() + ")");
            weapon.setItemMeta(meta);
            player.getInventory().setItemInMainHand(weapon);

            player.sendMessage("Your diamond has been turned into a SoulStone.");
            player.sendMessage("Kill more " + creature.getType().name() + "(s) to fill it...");
        }
    }
}
