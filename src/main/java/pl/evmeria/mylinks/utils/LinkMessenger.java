/*
 * Sends a link command's message lines to a sender one by one. Each line gets %url% and %command%
 * replaced and PlaceholderAPI applied; a line holding an open_url click tag goes to sendClickable,
 * any other line is deserialized and sent, with the configured prefix in front of the first. Any
 * exception stops the remaining lines and is logged.
 */
package pl.evmeria.mylinks.utils;

import java.util.List;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pl.evmeria.mylinks.MyLinks;
import pl.evmeria.mylinks.config.ConfigManager;
import pl.evmeria.mylinks.model.LinkCommand;

/**
 * Sends the link message for a {@link LinkCommand} to a {@link CommandSender}.
 * Handles PlaceholderAPI and the optional clickable URL line.
 */
public class LinkMessenger {

    private final MyLinks plugin;
    private final ConfigManager config;

    public LinkMessenger(MyLinks plugin, ConfigManager config) {
        this.plugin = plugin;
        this.config = config;
    }

    public void send(CommandSender sender, LinkCommand link) {
        try {
            List<String> lines = link.message();

            for (int i = 0; i < lines.size(); i++) {
                String line = lines.get(i)
                        .replace("%url%", link.url())
                        .replace("%command%", link.name());
                line = PlaceholderHook.apply(sender, line);

                // Detection is only a substring check, and the click target is always link.url(),
                // not the URL written inside the tag.
                if (line.contains("<click:open_url:")) {
                    sendClickable(sender, line, link.url());
                } else {
                    String deserialized = MessageParser.deserialize(line);
                    // The prefix goes only on index 0 and only when that line is not clickable;
                    // with DEFAULT_MESSAGE the first line gets it and the button line does not.
                    if (i == 0) {
                        // The prefix is not part of the line, so it needs its own PlaceholderAPI
                        // pass before deserializing.
                        deserialized = MessageParser.deserialize(PlaceholderHook.apply(sender, config.getPrefix())) + deserialized;
                    }
                    sender.sendMessage(deserialized);
                }
            }
        } catch (Exception ex) {
            plugin.getLogger().warning("Nie udało się wysłać wiadomości dla komendy '" + link.name() + "': " + ex);
            ex.printStackTrace();
        }
    }

    private void sendClickable(CommandSender sender, String line, String url) {
        // The tags are removed and the label becomes plain text, so the component gets this
        // method's own click and "Open: url" hover instead of those written in the tag.
        String visible = MessageParser.stripTags(line).trim();
        if (visible.isBlank()) {
            visible = "CLICK TO OPEN";
        }

        TextComponent component = new TextComponent(visible);
        component.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, url));
        component.setHoverEvent(new HoverEvent(
                HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("Open: " + url).create()
        ));

        if (sender instanceof Player player) {
            player.spigot().sendMessage(component);
        } else {
            // Non-player senders cannot click, so they get the label followed by the URL as text.
            sender.sendMessage(visible + " -> " + url);
        }
    }
}
