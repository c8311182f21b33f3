// Stand-in for the Bukkit API class org.bukkit.plugin.java.JavaPluginLoader: loads a plug-in from its jar (or its classes folder) as the server does.
package org.bukkit.plugin.java;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import org.bukkit.Server;
import org.yaml.snakeyaml.Yaml;

public final class JavaPluginLoader {
    private final Server server;

    public JavaPluginLoader(Server server) {
        this.server = server;
    }

    /** Reads plugin.yml, creates the main class and gives it its server, name and data folder plugins/<name>/. */
    public JavaPlugin loadPlugin(File file, File pluginsFolder) throws Exception {
        Map<String, Object> description = readDescription(file);
        // A plugin.yml without a name gives the folder "null" here; Bukkit rejects it.
        String name = String.valueOf(description.get("name"));
        ClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        Class<?> main = Class.forName(String.valueOf(description.get("main")), true, loader);
        JavaPlugin plugin = (JavaPlugin) main.getDeclaredConstructor().newInstance();
        plugin.init(server, name, new File(pluginsFolder, name), file);
        return plugin;
    }

    public static Map<String, Object> readDescription(File file) throws IOException {
        InputStream in = openResource(file, "plugin.yml");
        if (in == null) {
            throw new IOException(file + " holds no plugin.yml");
        }
        try {
            return new Yaml().load(in);
        } finally {
            in.close();
        }
    }

    /** A file from a plug-in jar or classes folder, read whole; null when it holds none. */
    static InputStream openResource(File file, String name) {
        try {
            // Bukkit loads plug-ins only from jars; a classes folder is also read here.
            if (file.isDirectory()) {
                File resource = new File(file, name);
                return resource.isFile() ? new ByteArrayInputStream(Files.readAllBytes(resource.toPath())) : null;
            }
            try (JarFile jar = new JarFile(file)) {
                ZipEntry entry = jar.getEntry(name);
                if (entry == null) {
                    return null;
                }
                try (InputStream in = jar.getInputStream(entry)) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int read; (read = in.read(buffer)) > 0;) {
                        bytes.write(buffer, 0, read);
                    }
                    return new ByteArrayInputStream(bytes.toByteArray());
                }
            }
        } catch (IOException ex) {
            return null;
        }
    }
}
