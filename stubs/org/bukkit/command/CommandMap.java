// Stand-in for the Bukkit API, written from this plugin's calls; not the real Bukkit.
package org.bukkit.command;

public interface CommandMap {

    /**
     * @return true when the command got its plain label, false when only "prefix:name" was free.
     */
    boolean register(String fallbackPrefix, Command command);
}
