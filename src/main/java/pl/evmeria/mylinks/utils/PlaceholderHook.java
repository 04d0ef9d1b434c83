package pl.evmeria.mylinks.utils;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Optional PlaceholderAPI integration. Wrapped defensively so the plugin runs
 * fine when PAPI is absent.
 */
public final class PlaceholderHook {

    private PlaceholderHook() {
    }

    public static boolean isEnabled() {
        return Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI");
    }

    /**
     * Applies PlaceholderAPI placeholders for the given sender when PAPI is installed.
     * Falls back to the original string if anything goes wrong.
     */
    public static String apply(CommandSender sender, String text) {
        // Null or empty text is returned unchanged, without touching PlaceholderAPI.
        if (text == null || text.isEmpty() || !isEnabled()) {
            return text;
        }

        try {
            // Non-player senders are passed as a null player.
            OfflinePlayer offline = (sender instanceof Player player) ? player : null;
            return PlaceholderAPI.setPlaceholders(offline, text);
        } catch (Throwable ignored) {
            return text;
        }
    }
}
