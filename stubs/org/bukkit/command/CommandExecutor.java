// Stand-in for the Bukkit API, written from this plugin's calls; not the real Bukkit.
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
