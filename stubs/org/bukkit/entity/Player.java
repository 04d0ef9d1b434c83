// Stand-in for the Bukkit API, written from this plugin's calls; not the real Bukkit.
package org.bukkit.entity;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender, OfflinePlayer {

    Spigot spigot();

    /**
     * Sends chat components, which plain text messages cannot carry.
     */
    interface Spigot {

        void sendMessage(BaseComponent component);
    }
}
