// Stand-in for the Bukkit API, written from this plugin's calls; not the real Bukkit.
package org.bukkit.command;

import java.util.List;

/**
 * A command declared in plugin.yml, run by the executor that the plugin sets.
 */
public class PluginCommand extends Command {

    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name) {
        super(name);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        return this.executor != null && this.executor.onCommand(sender, this, commandLabel, args);
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return this.completer == null ? List.of() : this.completer.onTabComplete(sender, this, alias, args);
    }
}
