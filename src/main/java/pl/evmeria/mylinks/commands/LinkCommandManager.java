/*
 * Owns the set of live link commands: each LinkCommand from storage becomes a DynamicLinkCommand
 * that is registered through CommandMapUtil and kept in an insertion-ordered map keyed by its
 * name. create and addAlias write the file before touching the registry, while remove unregisters
 * first and then deletes the file. Every change, including setup and reloadAll, ends with a call
 * to CommandMapUtil.syncCommands. reloadAll unregisters every command and rebuilds the set from
 * the files, and setup must run once before the rest because it creates the folder and fills the
 * map.
 */
package pl.evmeria.mylinks.commands;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import pl.evmeria.mylinks.MyLinks;
import pl.evmeria.mylinks.model.LinkCommand;
import pl.evmeria.mylinks.utils.CommandMapUtil;

public class LinkCommandManager {

    /**
     * Prefix handed to CommandMapUtil.register for every link command.
     */
    private static final String FALLBACK_PREFIX = "mylinks";

    private final MyLinks plugin;
    private final CommandStorage storage;
    /**
     * Keyed by command name; LinkedHashMap keeps load and creation order for the list output and
     * tab completion.
     */
    private final Map<String, DynamicLinkCommand> active = new LinkedHashMap<>();

    public LinkCommandManager(MyLinks plugin) {
        this.plugin = plugin;
        this.storage = new CommandStorage(plugin);
    }

    public void setup() {
        storage.setup();
        loadAndRegisterAll();
        CommandMapUtil.syncCommands();
    }

    private void loadAndRegisterAll() {
        for (LinkCommand data : storage.loadAll()) {
            registerRuntime(data);
        }
    }

    /**
     * The map entry is added after registration; callers that replace a command unregister the old
     * one first, as addAlias does.
     */
    private void registerRuntime(LinkCommand data) {
        DynamicLinkCommand command = new DynamicLinkCommand(plugin, data);
        CommandMapUtil.register(FALLBACK_PREFIX, command);
        active.put(data.name(), command);
    }

    public boolean create(LinkCommand data) {
        String key = normalizeName(data.name());
        // A name already taken by a command or an alias is refused before any file is written; a
        // failed save leaves the registry untouched.
        if (exists(key) || !storage.save(data)) {
            return false;
        }
        registerRuntime(data);
        CommandMapUtil.syncCommands();
        return true;
    }

    public boolean addAlias(String name, String alias) {
        String commandKey = normalizeName(name);
        String aliasKey = normalizeName(alias);
        // Example: addAlias("Discord", " dc ") compares "discord" with "dc"; an alias equal to its
        // own command name is refused.
        if (commandKey.isBlank() || aliasKey.isBlank() || aliasKey.equals(commandKey)) {
            return false;
        }

        DynamicLinkCommand command = active.get(commandKey);
        if (command == null) {
            return false;
        }

        // An alias may not shadow another command's name or an alias already held by any command.
        if (active.containsKey(aliasKey) || hasAlias(aliasKey)) {
            return false;
        }

        LinkCommand current = command.data();
        List<String> updatedAliases = new ArrayList<>(current.aliases());
        if (updatedAliases.contains(aliasKey)) {
            return false;
        }
        updatedAliases.add(aliasKey);
        LinkCommand updated = new LinkCommand(
                current.name(),
                current.url(),
                current.description(),
                current.permission(),
                current.message(),
                updatedAliases
        );

        // Re-register the command so the new alias takes effect
        if (!storage.save(updated)) {
            return false;
        }
        // Saved first, then the old command is unregistered and a new one is built from the
        // updated data, since DynamicLinkCommand copies its aliases in its constructor.
        CommandMapUtil.unregister(command);
        active.remove(commandKey);
        registerRuntime(updated);
        CommandMapUtil.syncCommands();
        return true;
    }

    public boolean remove(String name) {
        String key = normalizeName(name);
        // Only command names match here; the file is then deleted under the normalized key.
        DynamicLinkCommand command = active.remove(key);
        if (command == null) {
            return false;
        }
        CommandMapUtil.unregister(command);
        storage.delete(key);
        CommandMapUtil.syncCommands();
        return true;
    }

    public void reloadAll() {
        // Everything is unregistered before the map is cleared, so no old command stays registered
        // once the files are reread.
        for (DynamicLinkCommand command : active.values()) {
            CommandMapUtil.unregister(command);
        }
        active.clear();
        loadAndRegisterAll();
        CommandMapUtil.syncCommands();
    }

    public boolean exists(String name) {
        String key = normalizeName(name);
        if (active.containsKey(key)) {
            return true;
        }
        // Also true for a name used as an alias, which stops create from reusing it.
        return active.values().stream().anyMatch(c -> c.data().aliases().contains(key));
    }

    public Collection<DynamicLinkCommand> getActive() {
        return active.values();
    }

    private boolean hasAlias(String alias) {
        return active.values().stream().anyMatch(c -> c.data().aliases().contains(alias));
    }

    private String normalizeName(String name) {
        return name == null ? "" : name.toLowerCase(Locale.ROOT).trim();
    }
}
