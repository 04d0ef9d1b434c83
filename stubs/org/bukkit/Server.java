// Stand-in for the Bukkit API, written from this plugin's calls; not the real Bukkit.
package org.bukkit;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;

public interface Server {

    PluginManager getPluginManager();

    /**
     * @return the command that a plugin declared in its plugin.yml, or null.
     */
    PluginCommand getPluginCommand(String name);
}
