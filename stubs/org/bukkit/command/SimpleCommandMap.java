// Stand-in for the Bukkit API, written from this plugin's calls; not the real Bukkit.
package org.bukkit.command;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SimpleCommandMap implements CommandMap {

    /**
     * Every label, alias and "prefix:name" form, lower-cased; plugins read it by reflection.
     */
    protected final Map<String, Command> knownCommands = new HashMap<>();

    @Override
    public boolean register(String fallbackPrefix, Command command) {
        String name = command.getName().toLowerCase(Locale.ROOT);
        this.knownCommands.put(fallbackPrefix.toLowerCase(Locale.ROOT) + ":" + name, command);
        // A label that is already taken keeps its command.
        boolean registered = this.knownCommands.putIfAbsent(name, command) == null;
        for (String alias : command.getAliases()) {
            this.knownCommands.putIfAbsent(alias.toLowerCase(Locale.ROOT), command);
        }
        return registered;
    }

    public Command getCommand(String label) {
        return this.knownCommands.get(label.toLowerCase(Locale.ROOT));
    }
}
