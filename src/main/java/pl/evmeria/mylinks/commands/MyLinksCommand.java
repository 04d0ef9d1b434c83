/*
 * Handles the /mylinks admin command and its tab completion. onCommand requires mylinks.admin,
 * then dispatches on the lower-cased first argument to handlers. Each handler checks its
 * arguments, calls the LinkCommandManager or the ConfigManager, and answers with a configured
 * message looked up by key, with placeholders filled from a map. Unknown subcommands and a bare
 * /mylinks show the help lines. Tab completion offers subcommands, existing command names for
 * remove and alias, and language codes.
 */
package pl.evmeria.mylinks.commands;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

import pl.evmeria.mylinks.MyLinks;
import pl.evmeria.mylinks.config.ConfigManager;
import pl.evmeria.mylinks.config.LanguageManager;
import pl.evmeria.mylinks.model.LinkCommand;
import pl.evmeria.mylinks.utils.MessageParser;
import pl.evmeria.mylinks.utils.PlaceholderHook;
import pl.evmeria.mylinks.utils.Utils;

public class MyLinksCommand implements CommandExecutor, TabCompleter {

    /**
     * Used only for tab completion; "delete" and "language" are accepted by onCommand but not
     * offered here.
     */
    private static final List<String> SUBCOMMANDS = List.of("create", "remove", "alias", "list", "reload", "lang");

    private final MyLinks plugin;

    public MyLinksCommand(MyLinks plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Every subcommand, including list and lang, needs this one permission.
        if (!sender.hasPermission("mylinks.admin")) {
            sender.sendMessage(plugin.getConfigManager().getMessage(sender, "no-permission"));
            return true;
        }

        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        // "remove" and "delete" run the same handler, as do "lang" and "language"; returning true
        // in every case keeps Bukkit from printing the plugin.yml usage, since the help is sent
        // instead.
        switch (args[0].toLowerCase(Locale.ROOT)) {
            case "create" -> handleCreate(sender, args);
            case "remove", "delete" -> handleRemove(sender, args);
            case "alias" -> handleAlias(sender, args);
            case "list" -> handleList(sender);
            case "reload" -> handleReload(sender);
            case "lang", "language" -> handleLang(sender, args);
            default -> sendHelp(sender);
        }
        return true;
    }

    private void handleCreate(CommandSender sender, String[] args) {
        // Needs /mylinks create <name> <url>; any words after the url are ignored.
        if (args.length < 3) {
            sender.sendMessage(plugin.getConfigManager().getMessage(sender, "error-usage-create"));
            return;
        }

        // Lower-cased here so the key, the file name and the messages agree; for example "Discord"
        // becomes "discord".
        String name = args[1].toLowerCase(Locale.ROOT);
        String url = args[2];
        // The same default description that storage uses for files that have none.
        String description = "Opens " + url;

        // The URL is checked before the name, so an invalid URL with a name that is already taken
        // reports invalid-url.
        if (!Utils.isValidUrl(url)) {
            sender.sendMessage(plugin.getConfigManager().getMessage(sender, "invalid-url"));
            return;
        }

        // Also matches aliases, so a name already used as an alias is reported as existing.
        if (plugin.getLinkCommandManager().exists(name)) {
            sender.sendMessage(plugin.getConfigManager().getMessage(sender, "link-already-exists", Map.of("command", name)));
            return;
        }

        // New commands start with no permission, no message lines and no aliases.
        LinkCommand data = new LinkCommand(name, url, description, "", List.of(), List.of());
        // create fails only when the file cannot be saved, e.g. for a name holding a path.
        if (!plugin.getLinkCommandManager().create(data)) {
            sender.sendMessage(plugin.getConfigManager().getMessage(sender, "error-usage-create"));
            return;
        }

        sender.sendMessage(plugin.getConfigManager().getMessage(sender, "link-created", Map.of("command", name, "url", url)));
    }

    private void handleRemove(CommandSender sender, String[] args) {
        // Needs /mylinks remove <name>.
        if (args.length < 2) {
            sender.sendMessage(plugin.getConfigManager().getMessage(sender, "error-usage-remove"));
            return;
        }

        String name = args[1].toLowerCase(Locale.ROOT);
        // remove matches command names only, so an alias is reported as not found.
        if (!plugin.getLinkCommandManager().remove(name)) {
            sender.sendMessage(plugin.getConfigManager().getMessage(sender, "link-not-found", Map.of("command", name)));
            return;
        }

        sender.sendMessage(plugin.getConfigManager().getMessage(sender, "link-removed", Map.of("command", name)));
    }

    private void handleList(CommandSender sender) {
        Collection<DynamicLinkCommand> active = plugin.getLinkCommandManager().getActive();
        // An empty registry gets its own message instead of a header with an amount of 0.
        if (active.isEmpty()) {
            sender.sendMessage(plugin.getConfigManager().getMessage(sender, "link-list-empty"));
            return;
        }

        // The header carries the count, then one line per command follows in registry order, each
        // built with getPlainMessage.
        sender.sendMessage(plugin.getConfigManager().getMessage(sender, "link-list-header", Map.of("amount", String.valueOf(active.size()))));
        for (DynamicLinkCommand command : active) {
            LinkCommand data = command.data();
            sender.sendMessage(plugin.getConfigManager().getPlainMessage(sender, "link-list-format", Map.of("command", data.name(), "url", data.url())));
        }
    }

    private void handleReload(CommandSender sender) {
        // The config is reloaded before the commands, so the reply below already uses the reloaded
        // messages.
        plugin.getConfigManager().reload();
        plugin.getLinkCommandManager().reloadAll();
        sender.sendMessage(plugin.getConfigManager().getMessage(sender, "reload-success"));
    }

    private void handleAlias(CommandSender sender, String[] args) {
        // Needs /mylinks alias <command> <alias>.
        if (args.length < 3) {
            sender.sendMessage(plugin.getConfigManager().getMessage(sender, "error-usage-alias"));
            return;
        }

        String commandName = args[1].toLowerCase(Locale.ROOT);
        String alias = args[2].toLowerCase(Locale.ROOT);

        // exists also matches aliases, so naming an alias here passes this check, but addAlias
        // then fails on it and alias-already-exists is reported.
        if (!plugin.getLinkCommandManager().exists(commandName)) {
            sender.sendMessage(plugin.getConfigManager().getMessage(sender, "alias-invalid-command", Map.of("command", commandName)));
            return;
        }

        // addAlias returns false for several reasons (blank, same as the command, already taken,
        // not saved), and all of them are reported as alias-already-exists.
        if (!plugin.getLinkCommandManager().addAlias(commandName, alias)) {
            sender.sendMessage(plugin.getConfigManager().getMessage(sender, "alias-already-exists", Map.of("command", commandName, "alias", alias)));
            return;
        }

        sender.sendMessage(plugin.getConfigManager().getMessage(sender, "alias-added", Map.of("command", commandName, "alias", alias)));
    }

    private void handleLang(CommandSender sender, String[] args) {
        LanguageManager languageManager = plugin.getConfigManager().getLanguageManager();
        // Without a code, the reply reports the current language and the supported list.
        if (args.length < 2) {
            sender.sendMessage(plugin.getConfigManager().getMessage(
                    sender,
                    "language-current",
                    Map.of(
                            "language", languageManager.getDisplayName(languageManager.getCurrentLanguage()),
                            "languages", languageManager.getSupportedLanguagesList()
                    )
            ));
            return;
        }

        String code = args[1].toLowerCase(Locale.ROOT);
        // The code is lower-cased before the check, so a code typed in upper case matches its
        // lower-case form.
        if (!languageManager.isSupported(code)) {
            sender.sendMessage(plugin.getConfigManager().getMessage(
                    sender,
                    "invalid-language",
                    Map.of("languages", languageManager.getSupportedLanguagesList())
            ));
            return;
        }

        plugin.getConfigManager().setLanguage(code);
        sender.sendMessage(plugin.getConfigManager().getMessage(
                sender,
                "language-changed",
                Map.of("language", languageManager.getDisplayName(code))
        ));
    }

    private void sendHelp(CommandSender sender) {
        ConfigManager config = plugin.getConfigManager();
        // The help lines pass raw messages through PlaceholderHook and MessageParser directly
        // instead of using getMessage; usage-header is sent first and last to frame the list.
        sender.sendMessage(MessageParser.parse(PlaceholderHook.apply(sender, config.getRawMessage("usage-header"))));
        sender.sendMessage(MessageParser.parse(PlaceholderHook.apply(sender, config.getRawMessage("usage-title"))));
        sender.sendMessage(MessageParser.parse(PlaceholderHook.apply(sender, config.getRawMessage("usage-create"))));
        sender.sendMessage(MessageParser.parse(PlaceholderHook.apply(sender, config.getRawMessage("usage-remove"))));
        sender.sendMessage(MessageParser.parse(PlaceholderHook.apply(sender, config.getRawMessage("usage-list"))));
        sender.sendMessage(MessageParser.parse(PlaceholderHook.apply(sender, config.getRawMessage("usage-reload"))));
        sender.sendMessage(MessageParser.parse(PlaceholderHook.apply(sender, config.getRawMessage("usage-alias"))));
        sender.sendMessage(MessageParser.parse(PlaceholderHook.apply(sender, config.getRawMessage("usage-lang"))));
        sender.sendMessage(MessageParser.parse(PlaceholderHook.apply(sender, config.getRawMessage("usage-header"))));
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (!sender.hasPermission("mylinks.admin")) {
            return List.of();
        }

        // args[0] is read before any length check; Bukkit passes at least one argument to tab
        // completion, which may be empty.
        String current = args[0].toLowerCase(Locale.ROOT);
        // With one argument, the exact words remove, alias and lang return a placeholder hint;
        // anything else is completed against SUBCOMMANDS by prefix, so "re" gives remove and
        // reload.
        if (args.length == 1) {
            if ("remove".equals(current)) return List.of("<command>");
            if ("alias".equals(current)) return List.of("<command>");
            if ("lang".equals(current) || "language".equals(current)) return List.of("<code>");
            return SUBCOMMANDS.stream().filter(sub -> sub.startsWith(current)).collect(Collectors.toList());
        }

        // Second argument of remove: the stored command names that start with the typed prefix;
        // aliases are not offered.
        if (args.length == 2 && args[0].equalsIgnoreCase("remove")) {
            String prefix = args[1].toLowerCase(Locale.ROOT);
            List<String> names = new ArrayList<>();
            for (DynamicLinkCommand active : plugin.getLinkCommandManager().getActive()) {
                if (active.data().name().startsWith(prefix)) {
                    names.add(active.data().name());
                }
            }
            return names;
        }

        // Second argument of alias: the same prefix match over command names, since an alias must
        // attach to a command.
        if (args.length == 2 && args[0].equalsIgnoreCase("alias")) {
            String prefix = args[1].toLowerCase(Locale.ROOT);
            List<String> names = new ArrayList<>();
            for (DynamicLinkCommand active : plugin.getLinkCommandManager().getActive()) {
                String commandName = active.data().name();
                if (commandName.startsWith(prefix)) {
                    names.add(commandName);
                }
            }
            return names;
        }

        if (args.length == 3 && args[0].equalsIgnoreCase("alias")) {
            return List.of("<alias>");
        }

        // Language codes come from LanguageManager.SUPPORTED_LANGUAGES, filtered by the typed
        // prefix.
        if (args.length == 2 && (args[0].equalsIgnoreCase("lang") || args[0].equalsIgnoreCase("language"))) {
            String prefix = args[1].toLowerCase(Locale.ROOT);
            return LanguageManager.SUPPORTED_LANGUAGES.stream()
                    .filter(code -> code.startsWith(prefix))
                    .collect(Collectors.toList());
        }

        // Any other position gets no suggestions; an empty list, unlike null, stops Bukkit from
        // falling back to player names.
        return List.of();
    }
}
