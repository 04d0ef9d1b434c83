// Stand-in for the Bukkit API, written from this plugin's calls; not the real Bukkit.
package org.bukkit;

public interface OfflinePlayer {

    String getName();
}
