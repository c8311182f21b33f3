/*
 * Runs as the plugin's entry point. On enable it prepares the config file, binds the
 * createsoulstone command, registers three listeners, registers the glow enchantment, and finally
 * caches the soul stone material name. Each listener gets this instance and reads
 * configSoulStoneMaterial only when an event fires, so it works even though the field is filled
 * after registration.
 */
package com.syvavan.plugin.soulstones;

import com.syvavan.plugin.soulstones.commands.commandCreateSoulStone;
import com.syvavan.plugin.soulstones.events.entity.eventEntityDamageByEntity;
import com.syvavan.plugin.soulstones.events.player.eventBlockPlace;
import com.syvavan.plugin.soulstones.events.player.eventPlayerInteract;

import java.lang.reflect.Field;
import java.util.logging.Logger;

import org.bukkit.NamespacedKey;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class SoulStonesPlugin extends JavaPlugin
{
    /**
     * A logger named "GTSoulStones", separate from getLogger(), which eventBlockPlace uses for its
     * own messages.
     */
    Logger logger = Logger.getLogger("GTSoulStones");

    /**
     * Material name taken from config, such as "Diamond". It is null until onEnable finishes, and
     * the damage listener upper-cases it before looking up the Material.
     */
    public String configSoulStoneMaterial;

    public void onEnable()
    {
        this.logger.info("GTSoulStones has been Enabled.");
        this.registerConfig();
        this.registerCommands();
        this.registerEvents();
        this.registerGlowEffect();
        this.configSoulStoneMaterial = getConfigWithDefault("soulStoneMaterial", "Diamond");
    }

    public void registerConfig()
    {
        FileConfiguration config = this.getConfig();
        // Makes saveConfig write any default values that are missing into the config file on disk.
        config.options().copyDefaults(true);
        saveConfig();
        // "-1" stands for a config that has no version key.
        String configVersion = config.getString("version", "-1");
        if (configVersion == "-1")
        {
            config.set("version", "1.0");
        }
    }

    public void registerCommands()
    {
        // Relies on plugin.yml declaring createsoulstone, because Bukkit's getCommand returns null
        // for an undeclared command.
        getCommand("createsoulstone").setExecutor(new commandCreateSoulStone(this));
    }

    public void registerEvents()
    {
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new eventEntityDamageByEntity(this), this);
        pm.registerEvents(new eventPlayerInteract(this), this);
        pm.registerEvents(new eventBlockPlace(this), this);
    }

    /**
     * Opens enchantment registration, looks for an enchantment already holding the GlowNonEnchant
     * key, and registers a new GlowNonEnchant only when none is found, so a second enable in the
     * same server run adds nothing twice.
     */
    public void registerGlowEffect()
    {
        // Allow registering a custom enchantment after the server has started
        try
        {
            Field f = Enchantment.class.getDeclaredField("acceptingNew");
            f.setAccessible(true);

            f.set(null, true);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        Enchantment[] enchantments = Enchantment.values();

        // The damage listener builds this same key when it puts the glow on a SoulStone Axe.
        NamespacedKey nsKey = new NamespacedKey(this, "GlowNonEnchant");
        boolean foundKey = false;

        for (int enchantmentLoop = 0; enchantmentLoop < enchantments.length; enchantmentLoop++)
        {
            Enchantment thisEnchantment = enchantments[enchantmentLoop];

            if (thisEnchantment.getKey().equals(nsKey))
            {
                foundKey = true;
                break;
            }
        }

        if (foundKey == false)
        {
            try
            {
                GlowNonEnchant glow = new GlowNonEnchant(nsKey);

                Enchantment.registerEnchantment(glow);

            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Falls back to the default for a missing or empty value: an absent key or "" gives "Diamond".
     */
    public String getConfigWithDefault(String configItemName, String defaultString)
    {
        String readString = getConfig().getString(configItemName);
        if (readString == null || readString.isEmpty())
        {
            readString = defaultString;
        }
        return readString;
    }
}
