// Stand-in for the Bukkit API abstract class org.bukkit.configuration.file.FileConfiguration: a configuration read from and written to a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {
    private final FileConfigurationOptions options = new FileConfigurationOptions(this);

    public FileConfigurationOptions options() {
        return options;
    }

    void setCopyDefaults(boolean value) {
        copyDefaults = value;
    }

    boolean isCopyDefaults() {
        return copyDefaults;
    }

    public void setDefaults(FileConfiguration defaults) {
        // Null is accepted here and switches defaults off; Bukkit rejects null defaults with an
        // exception.
        this.defaults = defaults;
    }

    public void save(File file) throws IOException {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
    }

    public void load(File file) throws IOException {
        loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    public abstract String saveToString();

    public abstract void loadFromString(String contents);
}
