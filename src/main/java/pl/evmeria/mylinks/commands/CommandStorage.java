/*
 * Keeps each link command as one YAML file in a commands folder under the plugin's data folder,
 * named after the lower-cased command name. setup creates the folder and copies each bundled
 * default that is not already present, and it runs before loadAll, which reads every .yml file
 * into a LinkCommand. save, delete and exists map a name to its file the same way, so names that
 * differ only in case share one file. save and delete refuse any file whose parent is not the
 * commands folder.
 */
package pl.evmeria.mylinks.commands;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bukkit.configuration.file.YamlConfiguration;

import pl.evmeria.mylinks.MyLinks;
import pl.evmeria.mylinks.model.LinkCommand;

public class CommandStorage {

    /**
     * Bundled resources under commands/ that setup copies; a default file the user deleted comes
     * back on the next setup.
     */
    private static final String[] DEFAULT_COMMANDS = {"tiktok.yml", "discord.yml", "website.yml"};

    private final MyLinks plugin;
    private final File folder;

    public CommandStorage(MyLinks plugin) {
        this.plugin = plugin;
        this.folder = new File(plugin.getDataFolder(), "commands");
    }

    public void setup() {
        // A failed mkdirs only logs here; later copies and saves then fail on their own and are
        // logged there.
        if (!folder.exists() && !folder.mkdirs()) {
            plugin.getLogger().warning("Could not create folder: " + folder.getPath());
        }
        for (String defaultFile : DEFAULT_COMMANDS) {
            copyDefaultIfMissing(defaultFile);
        }
    }

    private void copyDefaultIfMissing(String fileName) {
        File target = new File(folder, fileName);
        // An existing file is never overwritten, so edits to the defaults survive restarts.
        if (target.exists()) return;
        try (InputStream in = plugin.getResource("commands/" + fileName)) {
            // A bundled resource that is missing is skipped silently.
            if (in != null) {
                Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            plugin.getLogger().warning("Could not create default command file " + fileName + ": " + e.getMessage());
        }
    }

    public List<LinkCommand> loadAll() {
        List<LinkCommand> result = new ArrayList<>();
        // The suffix is matched case-insensitively, so TIKTOK.YML is read too; the order is
        // whatever listFiles returns and is not sorted.
        File[] files = folder.listFiles((dir, name) -> name.toLowerCase(Locale.ROOT).endsWith(".yml"));
        // listFiles returns null when the folder is missing or unreadable, which gives an empty
        // list.
        if (files == null) return result;

        for (File file : files) {
            LinkCommand data = load(file);
            if (data != null) {
                result.add(data);
            }
        }
        return result;
    }

    /**
     * Returns null for a file whose command or url is missing or blank; loadConfiguration logs
     * unreadable YAML and yields an empty configuration, which is then skipped here too.
     */
    private LinkCommand load(File file) {
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
        // The name is taken as written in the file; only fileName lower-cases it.
        String name = yaml.getString("command");
        String url = yaml.getString("url");
        if (name == null || name.isBlank() || url == null || url.isBlank()) {
            plugin.getLogger().warning("Skipped invalid command file: " + file.getName());
            return null;
        }
        // Defaults: the description becomes "Opens " plus the url and the permission an empty
        // string; message and aliases become empty lists when absent.
        String description = yaml.getString("description", "Opens " + url);
        String permission = yaml.getString("permission", "");
        List<String> message = yaml.getStringList("message");
        List<String> aliases = yaml.getStringList("aliases");
        return new LinkCommand(name, url, description, permission, message, aliases);
    }

    public boolean exists(String name) {
        // Checks only for the file, not the live registry, and a differently cased name finds the
        // same file.
        return new File(folder, fileName(name)).exists();
    }

    /**
     * Returns false when the file could not be written, so callers register nothing that would be
     * lost on restart.
     */
    public boolean save(LinkCommand data) {
        // Example: the name "discord" writes commands/discord.yml, while "a/b" gives the parent
        // commands/a and is refused below.
        File file = new File(folder, fileName(data.name()));
        YamlConfiguration yaml = new YamlConfiguration();
        yaml.set("command", data.name());
        yaml.set("url", data.url());
        yaml.set("description", data.description());
        yaml.set("permission", data.permission());
        yaml.set("message", data.message());
        yaml.set("aliases", data.aliases());
        try {
            // A name holding a path separator or ".." would put the file outside the commands folder.
            if (!folder.equals(file.getParentFile())) {
                throw new IOException("not inside " + folder.getPath());
            }
            yaml.save(file);
            return true;
        } catch (IOException e) {
            plugin.getLogger().warning("Could not save command file " + file.getName() + ": " + e.getMessage());
            return false;
        }
    }

    public boolean delete(String name) {
        // Returns false when no file existed, it could not be removed, or it lies outside the
        // commands folder.
        File file = new File(folder, fileName(name));
        // The folder check runs first, so nothing outside the folder is deleted.
        return folder.equals(file.getParentFile()) && file.delete();
    }

    private String fileName(String name) {
        // Locale.ROOT keeps lower-casing independent of the server locale, so "I" always becomes
        // "i".
        return name.toLowerCase(Locale.ROOT) + ".yml";
    }
}
