// Stand-in for the Bukkit API, written from this plugin's calls; not the real Bukkit.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    boolean hasPermission(String permission);
}
