// Stand-in for the Bukkit API, written from this plugin's calls; not the real Bukkit.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * The contents of a plugin's plugin.yml.
 */
public final class PluginDescriptionFile {

    private final Map<String, Object> values;

    public PluginDescriptionFile(InputStream stream) {
        this.values = new Yaml().load(stream);
    }

    public String getName() {
        return String.valueOf(this.values.get("name"));
    }

    public String getVersion() {
        return String.valueOf(this.values.get("version"));
    }

    public String getMain() {
        return String.valueOf(this.values.get("main"));
    }

    /**
     * @return each declared command's name and settings; empty when none is declared.
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getCommands() {
        Object commands = this.values.get("commands");
        return commands instanceof Map<?, ?> ? (Map<String, Object>) commands : Map.of();
    }
}
