// Stand-in for PlaceholderAPI, written from this plugin's calls; not the real PlaceholderAPI.
package me.clip.placeholderapi;

import org.bukkit.OfflinePlayer;

/**
 * Fills the one placeholder that the stand-in knows, %player_name%.
 */
public final class PlaceholderAPI {

    private PlaceholderAPI() {
    }

    public static String setPlaceholders(OfflinePlayer player, String text) {
        // Without a player there is nothing to fill.
        if (player == null || text == null) {
            return text;
        }
        return text.replace("%player_name%", player.getName());
    }
}
