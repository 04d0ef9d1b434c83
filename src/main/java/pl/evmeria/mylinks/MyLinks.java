/*
 * Plugin entry point that builds its helpers in a fixed order when the server enables it:
 * command-map access first, then configuration, then the messenger and link command manager, then
 * the executor for the main command. The configuration is loaded before the messenger and command
 * manager are built, because the messenger is handed it and the commands read it through this
 * plugin. The getters expose these shared instances to the command classes.
 */
package pl.evmeria.mylinks;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

import pl.evmeria.mylinks.commands.LinkCommandManager;
import pl.evmeria.mylinks.commands.MyLinksCommand;
import pl.evmeria.mylinks.config.ConfigManager;
import pl.evmeria.mylinks.utils.CommandMapUtil;
import pl.evmeria.mylinks.utils.LinkMessenger;

public final class MyLinks extends JavaPlugin {

    private ConfigManager configManager;
    private LinkCommandManager linkCommandManager;
    private LinkMessenger linkMessenger;

    @Override
    public void onEnable() {
        // Runs before the link command manager is set up, because setup registers and syncs
        // commands through CommandMapUtil.
        CommandMapUtil.init();

        this.configManager = new ConfigManager(this);
        this.configManager.load();

        this.linkMessenger = new LinkMessenger(this, configManager);
        this.linkCommandManager = new LinkCommandManager(this);
        this.linkCommandManager.setup();

        MyLinksCommand commandExecutor = new MyLinksCommand(this);
        PluginCommand mainCommand = getCommand("mylinks");

        // getCommand returns null when plugin.yml does not declare the command; enabling then
        // continues with only a warning.
        if (mainCommand != null) {
            mainCommand.setExecutor(commandExecutor);
            mainCommand.setTabCompleter(commandExecutor);
        } else {
            getLogger().warning("Command 'mylinks' not found in plugin.yml!");
        }

        // The count comes from the active map, so files skipped as invalid are not counted.
        getLogger().info(getDescription().getName() + " v" + getDescription().getVersion() + " has been enabled! Loaded " + linkCommandManager.getActive().size() + " link commands.");
    }

    @Override
    public void onDisable() {
        getLogger().info(getDescription().getName() + " has been disabled!");
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public LinkCommandManager getLinkCommandManager() {
        return linkCommandManager;
    }

    public LinkMessenger getLinkMessenger() {
        return linkMessenger;
    }
}
