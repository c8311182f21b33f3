// Stand-in for the Bukkit API interface org.bukkit.plugin.Plugin: only the members the plug-ins and the stand-in call.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
    String getName();

    File getDataFolder();

    FileConfiguration getConfig();

    void saveConfig();

    Server getServer();

    Logger getLogger();

    void onEnable();
}
