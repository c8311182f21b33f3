// Stand-in for the Bukkit API abstract class org.bukkit.plugin.java.JavaPlugin: a plug-in's main class, with its server, name, data folder and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private String name;
    private File file;
    private File dataFolder;
    private File configFile;
    private FileConfiguration newConfig;

    public JavaPlugin() {
    }

    final void init(Server server, String name, File dataFolder, File file) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
        this.file = file;
        this.configFile = new File(dataFolder, "config.yml");
    }

    @Override
    public void onEnable() {
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final File getDataFolder() {
        return dataFolder;
    }

    @Override
    public final Server getServer() {
        return server;
    }

    @Override
    public Logger getLogger() {
        // This is a plain logger named after the plug-in, whereas Bukkit gives a PluginLogger that
        // puts the plug-in's name before each message.
        return Logger.getLogger(name);
    }

    /** plugins/<name>/config.yml, with the jar's config.yml as its defaults. */
    @Override
    public FileConfiguration getConfig() {
        if (newConfig == null) {
            reloadConfig();
        }
        return newConfig;
    }

    public void reloadConfig() {
        YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
        InputStream defaults = getResource("config.yml");
        if (defaults != null) {
            YamlConfiguration defaultConfig = new YamlConfiguration();
            try (Scanner scanner = new Scanner(defaults, StandardCharsets.UTF_8.name())) {
                defaultConfig.loadFromString(scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "");
            }
            config.setDefaults(defaultConfig);
        }
        newConfig = config;
    }

    @Override
    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException ex) {
            getLogger().log(Level.SEVERE, "Could not save config to " + configFile, ex);
        }
    }

    public InputStream getResource(String filename) {
        return JavaPluginLoader.openResource(file, filename);
    }

    public PluginCommand getCommand(String name) {
        // Only the bare lower-cased name is looked up. Bukkit tries again with the plug-in's name
        // and a colon in front when that name is missing or belongs to another plug-in.
        PluginCommand command = getServer().getPluginCommand(name.toLowerCase());
        return command != null && command.getPlugin() == this ? command : null;
    }

    @Override
    public String toString() {
        return name;
    }
}
