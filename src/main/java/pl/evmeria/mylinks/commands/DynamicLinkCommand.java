/*
 * Live server command built from one LinkCommand, which copies its name, description, usage,
 * aliases and optional permission into the Bukkit Command. Running it checks the permission itself
 * and then hands the sender and data to the plugin's LinkMessenger.
 */
package pl.evmeria.mylinks.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

import pl.evmeria.mylinks.MyLinks;
import pl.evmeria.mylinks.model.LinkCommand;

public class DynamicLinkCommand extends Command {

    private final MyLinks plugin;
    private final LinkCommand data;

    public DynamicLinkCommand(MyLinks plugin, LinkCommand data) {
        super(data.name());
        this.plugin = plugin;
        this.data = data;
        setDescription(data.description());
        setUsage("/" + data.name());
        setAliases(data.aliases());
        if (data.hasPermission()) {
            setPermission(data.permission());
        }
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        // The permission is checked here as well as set on the command, and a failure is answered
        // with the configured no-permission message.
        if (data.hasPermission() && !sender.hasPermission(data.permission())) {
            sender.sendMessage(plugin.getConfigManager().getMessage(sender, "no-permission"));
            return true;
        }
        plugin.getLinkMessenger().send(sender, data);
        return true;
    }

    /**
     * Lets the manager and the command handlers read the data, for example to rebuild it with a
     * new alias.
     */
    public LinkCommand data() {
        return data;
    }
}
