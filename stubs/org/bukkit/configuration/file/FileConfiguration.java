// Stand-in for the Bukkit API, written from this plugin's calls; not the real Bukkit.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Top-level keys of a configuration file and their values.
 */
public abstract class FileConfiguration {

    protected final Map<String, Object> values = new LinkedHashMap<>();

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = this.values.get(path);
        return value == null ? def : value.toString();
    }

    /**
     * @return the list's entries as strings, or an empty list when the key holds no list.
     */
    public List<String> getStringList(String path) {
        if (!(this.values.get(path) instanceof List<?> list)) {
            return List.of();
        }
        return list.stream().filter(item -> item != null).map(Object::toString).toList();
    }

    /**
     * A null value removes the key.
     */
    public void set(String path, Object value) {
        if (value == null) {
            this.values.remove(path);
        } else {
            this.values.put(path, value);
        }
    }

    public abstract void save(File file) throws IOException;
}
