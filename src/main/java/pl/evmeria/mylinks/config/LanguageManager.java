/*
 * Holds the active language's messages, read from a YAML file per language in a "lang" folder
 * under the plugin's data folder. setup creates the folder, copies each supported language's
 * bundled default if no file exists yet, then loads the chosen one; load alone switches languages
 * later. Unsupported or null codes fall back to "en". getRaw reads from the loaded messages, so
 * setup or load must run first.
 */
package pl.evmeria.mylinks.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;

import pl.evmeria.mylinks.MyLinks;

public class LanguageManager {

    /**
     * This order is what getSupportedLanguagesList prints; matching against it is
     * case-insensitive.
     */
    public static final List<String> SUPPORTED_LANGUAGES = List.of("en", "pl", "es", "zh", "de", "fr", "ru");

    private static final Map<String, String> DISPLAY_NAMES = Map.of(
            "en", "English",
            "pl", "Polski",
            "es", "Español",
            "zh", "中文",
            "de", "Deutsch",
            "fr", "Français",
            "ru", "Русский"
    );

    private final MyLinks plugin;
    private final File langFolder;

    private YamlConfiguration messages;
    private String currentLanguage;

    public LanguageManager(MyLinks plugin) {
        this.plugin = plugin;
        this.langFolder = new File(plugin.getDataFolder(), "lang");
    }

    public void setup(String language) {
        // A failed mkdirs is only logged; the copies that follow then fail and log their own
        // warnings.
        if (!langFolder.exists() && !langFolder.mkdirs()) {
            plugin.getLogger().warning("Could not create folder: " + langFolder.getPath());
        }
        for (String lang : SUPPORTED_LANGUAGES) {
            copyDefaultIfMissing(lang);
        }
        load(language);
    }

    private void copyDefaultIfMissing(String language) {
        File target = new File(langFolder, language + ".yml");
        if (target.exists()) return;
        try (InputStream in = plugin.getResource("lang/" + language + ".yml")) {
            // A language with no bundled resource gets no file written.
            if (in == null) return; // no bundled default
            // REPLACE_EXISTING covers a file that appeared between the exists check and the copy.
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ex) {
            plugin.getLogger().warning("Could not create default language file " + language + ".yml: " + ex.getMessage());
        }
    }

    public void load(String language) {
        // Lowercasing happens only after the support check, e.g. "PL" loads pl.yml, while "it" or
        // null loads en.yml.
        String lang = isSupported(language) ? language.toLowerCase(Locale.ROOT) : "en";
        File file = new File(langFolder, lang + ".yml");
        if (!file.exists()) {
            copyDefaultIfMissing(lang);
        }
        messages = YamlConfiguration.loadConfiguration(file);
        currentLanguage = lang;
    }

    public boolean isSupported(String language) {
        return language != null && SUPPORTED_LANGUAGES.contains(language.toLowerCase(Locale.ROOT));
    }

    public String getCurrentLanguage() {
        return currentLanguage;
    }

    public String getDisplayName(String language) {
        // Lookup is exact and not lowercased, so "PL" comes back unchanged as "PL".
        return DISPLAY_NAMES.getOrDefault(language, language);
    }

    public String getSupportedLanguagesList() {
        return String.join(", ", SUPPORTED_LANGUAGES);
    }

    public String getRaw(String key) {
        // An absent key yields a red text naming the key instead of null, so callers can
        // concatenate without checks.
        return messages.getString(key, "&cMissing message: " + key);
    }
}
