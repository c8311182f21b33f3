// Stand-in for the Bukkit API class org.bukkit.configuration.file.FileConfigurationOptions: whether saving writes the defaults out too.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
    private final FileConfiguration configuration;

    protected FileConfigurationOptions(FileConfiguration configuration) {
        this.configuration = configuration;
    }

    public FileConfigurationOptions copyDefaults(boolean value) {
        configuration.setCopyDefaults(value);
        return this;
    }

    public boolean copyDefaults() {
        return configuration.isCopyDefaults();
    }
}
