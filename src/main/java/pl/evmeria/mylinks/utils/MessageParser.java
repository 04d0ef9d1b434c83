package pl.evmeria.mylinks.utils;

import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

/**
 * Turns messages written with {@code &} codes and MiniMessage-style tags into chat strings with
 * {@code §} codes.
 */
public final class MessageParser {

    /**
     * An opening or closing tag of a colour name, a hex colour or a decoration.
     */
    private static final Pattern FORMAT_TAG = Pattern.compile("<(/?)(#[0-9a-fA-F]{6}|[a-zA-Z_]+)>");

    /**
     * Any tag; quoted arguments may hold other tags, as in the hover of a clickable line.
     */
    private static final Pattern ANY_TAG = Pattern.compile("<(?:[^<>']|'[^']*')*>");

    /**
     * Tag names that ChatColor knows under another name.
     */
    private static final Map<String, String> SHORT_NAMES = Map.of(
            "b", "bold",
            "i", "italic",
            "u", "underline",
            "underlined", "underline",
            "st", "strikethrough",
            "obf", "obfuscated"
    );

    private MessageParser() {
    }

    public static String deserialize(String text) {
        Matcher matcher = FORMAT_TAG.matcher(ChatColor.translateAlternateColorCodes('&', text));
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            String name = matcher.group(2).toLowerCase(Locale.ROOT);
            String replacement;
            try {
                ChatColor color = ChatColor.of(SHORT_NAMES.getOrDefault(name, name));
                // A closing tag of a known format is dropped.
                replacement = matcher.group(1).isEmpty() ? color.toString() : "";
            } catch (IllegalArgumentException ex) {
                // Other words in angle brackets, such as <name> in the help lines, stay as written.
                replacement = matcher.group();
            }
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    /**
     * Used for the /mylinks help lines; gives the same result as {@link #deserialize(String)}.
     */
    public static String parse(String text) {
        return deserialize(text);
    }

    public static String stripTags(String text) {
        return ANY_TAG.matcher(text).replaceAll("");
    }
}
