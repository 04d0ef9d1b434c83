/*
 * Reads the plugin's config file, passes its "language" value to a LanguageManager, and builds
 * outgoing chat text from that manager's message entries. Every message method follows the same
 * path: raw text from the language file (with or without the configured prefix), then %key%
 * substitution from a supplied map where one is given, then PlaceholderHook for the sender, then
 * MessageParser.deserialize. load must run before any getter, because config stays null until
 * then. setLanguage writes the choice back to the config file and switches the loaded messages at
 * once.
 */
package pl.evmeria.mylinks.config;

import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

import pl.evmeria.mylinks.MyLinks;
import pl.evmeria.mylinks.utils.MessageParser;
import pl.evmeria.mylinks.utils.PlaceholderHook;

public class ConfigManager {

    private final MyLinks plugin;
    private final LanguageManager languageManager;

    private FileConfiguration config;

    public ConfigManager(MyLinks plugin) {
        this.plugin = plugin;
        this.languageManager = new LanguageManager(plugin);
    }

    /**
     * Must be the first call; setup, unlike load, also creates the lang folder and copies missing
     * bundled language files before loading.
     */
    public void load() {
        plugin.saveDefaultConfig();
        this.config = plugin.getConfig();
        languageManager.setup(config.getString("language", "en"));
    }

    /**
     * Re-reads the file from disk and replaces the cached reference, since the old
     * FileConfiguration object no longer reflects the file.
     */
    public void reload() {
        plugin.reloadConfig();
        this.config = plugin.getConfig();
        languageManager.load(config.getString("language", "en"));
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    public String getPrefix() {
        return config.getString("prefix", "&b&lMyLinks &8» ");
    }

    public String getRawMessage(String key) {
        return languageManager.getRaw(key);
    }

    /**
     * Builds a ready-to-send message with the prefix included and PlaceholderAPI applied without a sender.
     */
    public String getMessage(String key) {
        return getMessage(null, key);
    }

    /**
     * The prefix and message are joined before PlaceholderAPI runs, so placeholders in the prefix
     * are resolved for the same sender; no %key% map substitution happens here.
     */
    public String getMessage(CommandSender sender, String key) {
        String raw = PlaceholderHook.apply(sender, getPrefix() + getRawMessage(key));
        return MessageParser.deserialize(raw);
    }

    public String getMessage(String key, Map<String, String> placeholders) {
        return getMessage(null, key, placeholders);
    }

    public String getMessage(CommandSender sender, String key, Map<String, String> placeholders) {
        // Local placeholders go first, so a supplied value that itself holds PlaceholderAPI syntax
        // is expanded by the next step.
        String raw = applyPlaceholders(getPrefix() + getRawMessage(key), placeholders);
        raw = PlaceholderHook.apply(sender, raw);
        return MessageParser.deserialize(raw);
    }

    /**
     * Same as {@link #getMessage(String, Map)} but without the configured prefix.
     */
    public String getPlainMessage(String key, Map<String, String> placeholders) {
        return getPlainMessage(null, key, placeholders);
    }

    public String getPlainMessage(CommandSender sender, String key, Map<String, String> placeholders) {
        String raw = applyPlaceholders(getRawMessage(key), placeholders);
        raw = PlaceholderHook.apply(sender, raw);
        return MessageParser.deserialize(raw);
    }

    /**
     * Each entry replaces every occurrence of its token, e.g. {url=x} turns "Go %url% %url%" into
     * "Go x x"; entries apply in map order, so a value containing another key's token may be
     * replaced again.
     */
    private String applyPlaceholders(String raw, Map<String, String> placeholders) {
        String result = raw;
        for (Map.Entry<String, String> e : placeholders.entrySet()) {
            result = result.replace("%" + e.getKey() + "%", e.getValue());
        }
        return result;
    }

    /**
     * The raw value is stored even if unsupported; LanguageManager.load then falls back to "en"
     * while the config keeps the given string.
     */
    public void setLanguage(String language) {
        config.set("language", language);
        plugin.saveConfig();
        languageManager.load(language);
    }
}
