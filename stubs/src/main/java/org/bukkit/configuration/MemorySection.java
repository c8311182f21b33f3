// Stand-in for the Bukkit API class org.bukkit.configuration.MemorySection: nested values under dotted paths; a value missing here is looked up in the root's defaults.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<String, Object>();
    private final MemorySection root;
    private final String fullPath;
    /** Set on a root only: where missing values come from, and whether they count as this section's own. */
    protected MemorySection defaults;
    protected boolean copyDefaults;

    protected MemorySection() {
        root = this;
        fullPath = "";
    }

    protected MemorySection(MemorySection parent, String key) {
        root = parent.root;
        fullPath = parent.fullPath.isEmpty() ? key : parent.fullPath + "." + key;
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> result = new LinkedHashSet<String>();
        if (root.copyDefaults && root.defaults != null) {
            ConfigurationSection defaultSection = fullPath.isEmpty() ? root.defaults : root.defaults.getConfigurationSection(fullPath);
            if (defaultSection != null) {
                result.addAll(defaultSection.getKeys(deep));
            }
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            result.add(entry.getKey());
            if (deep && entry.getValue() instanceof MemorySection) {
                for (String child : ((MemorySection) entry.getValue()).getKeys(true)) {
                    result.add(entry.getKey() + "." + child);
                }
            }
        }
        return result;
    }

    @Override
    public boolean contains(String path) {
        return get(path) != null;
    }

    @Override
    public Object get(String path) {
        Object value = get(path, null);
        if (value == null && root.defaults != null) {
            String absolute = fullPath.isEmpty() ? path : fullPath + "." + path;
            value = root.defaults.get(absolute, null);
        }
        return value;
    }

    @Override
    public Object get(String path, Object def) {
        MemorySection section = this;
        // Dots always split the path here, while Bukkit's path separator can be changed in its
        // options.
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = section.map.get(keys[i]);
            if (!(child instanceof MemorySection)) {
                return def;
            }
            section = (MemorySection) child;
        }
        Object result = section.map.get(keys[keys.length - 1]);
        return result == null ? def : result;
    }

    @Override
    public void set(String path, Object value) {
        MemorySection section = this;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = section.map.get(keys[i]);
            if (!(child instanceof MemorySection)) {
                if (value == null) {
                    return;
                }
                child = section.createSection(keys[i]);
            }
            section = (MemorySection) child;
        }
        String key = keys[keys.length - 1];
        if (value == null) {
            section.map.remove(key);
        } else if (value instanceof Map) {
            MemorySection child = (MemorySection) section.createSection(key);
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                child.set(String.valueOf(entry.getKey()), entry.getValue());
            }
        } else {
            section.map.put(key, value);
        }
    }

    @Override
    public ConfigurationSection createSection(String path) {
        int dot = path.lastIndexOf('.');
        MemorySection parent = this;
        if (dot >= 0) {
            Object existing = get(path.substring(0, dot), null);
            parent = existing instanceof MemorySection ? (MemorySection) existing : (MemorySection) createSection(path.substring(0, dot));
        }
        String key = path.substring(dot + 1);
        MemorySection section = new MemorySection(parent, key);
        parent.map.put(key, section);
        return section;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        // When only the defaults hold this path, their own section comes back, so writing to it
        // changes the defaults; Bukkit instead creates an empty section in this configuration.
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    @Override
    public String getString(String path) {
        Object value = get(path);
        return value != null ? value.toString() : null;
    }

    @Override
    public String getString(String path, String def) {
        Object value = get(path, def);
        return value != null ? value.toString() : def;
    }

    @Override
    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    @Override
    public int getInt(String path, int def) {
        Object value = get(path, def);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    @Override
    public long getLong(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    @Override
    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0.0;
    }

    @Override
    public boolean getBoolean(String path) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : false;
    }

    @Override
    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<String>();
        Object value = get(path);
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                // Any non-null item except a Map is turned into text here, nested lists included;
                // Bukkit keeps only strings and primitive wrappers.
                if (item != null && !(item instanceof Map)) {
                    result.add(item.toString());
                }
            }
        }
        return result;
    }

    /** The values as plain maps, for writing out; defaults are merged in when copyDefaults is on. */
    protected Map<String, Object> toMap() {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        for (String key : getKeys(false)) {
            Object value = map.containsKey(key) ? map.get(key) : get(key);
            result.put(key, value instanceof MemorySection ? ((MemorySection) value).toMap() : value);
        }
        return result;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[path='" + fullPath + "']";
    }
}
