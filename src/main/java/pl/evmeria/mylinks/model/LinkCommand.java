/*
 * Record holding one configured link command; its compact constructor normalizes every component
 * so that no field is ever null. Names and aliases become trimmed lowercase text, an empty message
 * falls back to DEFAULT_MESSAGE, and a missing description is derived from the URL.
 */
package pl.evmeria.mylinks.model;

import java.util.List;
import java.util.Locale;

/**
 * Immutable representation of a single configured link command.
 */
public record LinkCommand(
        String name,
        String url,
        String description,
        String permission,
        List<String> message,
        List<String> aliases
) {

    public static final List<String> DEFAULT_MESSAGE = List.of(
            "<gray>Click the button below to open the link:",
            "<click:open_url:'%url%'><hover:show_text:'<gray>Open: <aqua>%url%'>"
                    + "<b><aqua>» CLICK TO OPEN «</aqua></b>"
                    + "</hover></click>"
    );

    public LinkCommand {
        // " Discord " becomes "discord".
        name = name == null ? "" : name.toLowerCase(Locale.ROOT).trim();
        url = url == null ? "" : url.trim();
        description = (description == null || description.isBlank()) ? ("Opens " + url) : description;
        permission = permission == null ? "" : permission.trim();
        // copyOf leaves the record holding an unmodifiable list detached from the caller's list.
        message = (message == null || message.isEmpty()) ? DEFAULT_MESSAGE : List.copyOf(message);
        aliases = normalizeAliases(aliases);
    }

    /** @return true if this command requires a permission node. */
    public boolean hasPermission() {
        return permission != null && !permission.isBlank();
    }

    private static List<String> normalizeAliases(List<String> aliases) {
        if (aliases == null || aliases.isEmpty()) {
            return List.of();
        }

        // Trims, drops blanks, lowercases and keeps the first of duplicates: [" Dc", "dc", ""]
        // becomes ["dc"].
        return aliases.stream()
                .map(String::trim)
                .filter(alias -> !alias.isBlank())
                .map(alias -> alias.toLowerCase(Locale.ROOT))
                .distinct()
                .toList();
    }
}
