package pl.evmeria.mylinks.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.SimpleCommandMap;

/**
 * Allows commands defined at runtime to be registered directly with the
 * server's {@link CommandMap}.
 */
public final class CommandMapUtil {

    /**
     * Cached once per JVM; init() has no locking.
     */
    private static CommandMap commandMap;

    private CommandMapUtil() {
    }

    /**
     * Hooks into the server's Bukkit {@link CommandMap} through reflection, caching it.
     */
    public static void init() {
        if (commandMap != null) {
            return;
        }

        try {
            Server server = Bukkit.getServer();
            // getCommandMap is looked up on the runtime server class. setAccessible lets the call
            // work even when that class is not public.
            Method method = server.getClass().getMethod("getCommandMap");
            method.setAccessible(true);
            commandMap = (CommandMap) method.invoke(server);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Could not hook into the server's CommandMap.", ex);
        }
    }

    /**
     * Registers a command with the server under the given fallback prefix.
     *
     * @param fallbackPrefix The fallback namespace prefix.
     * @param command        The command to register.
     */
    public static void register(String fallbackPrefix, Command command) {
        ensureInitialized();
        // The command is also registered under "fallbackPrefix:label". If a plain label is already
        // taken, only the prefixed form routes to this command.
        commandMap.register(fallbackPrefix, command);
    }

    /**
     * Removes a previously registered command so it no longer responds to input.
     *
     * @param command The command to unregister.
     */
    public static void unregister(Command command) {
        ensureInitialized();
        // Command.unregister does not clear the map's label table. That is why the entries are
        // also removed below.
        command.unregister(commandMap);

        if (commandMap instanceof SimpleCommandMap simpleCommandMap) {
            // Identity comparison removes every label, alias or prefixed form pointing at this
            // exact instance, and leaves same-named commands of other plugins untouched.
            getKnownCommands(simpleCommandMap).values().removeIf(registered -> registered == command);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Command> getKnownCommands(SimpleCommandMap simpleCommandMap) {
        try {
            // This reads a private field by name; if it is absent, unregister throws
            // IllegalStateException.
            Field field = SimpleCommandMap.class.getDeclaredField("knownCommands");
            field.setAccessible(true);
            return (Map<String, Command>) field.get(simpleCommandMap);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Could not access the SimpleCommandMap's knownCommands field.", ex);
        }
    }

    /**
     * Asks the server, via reflection, to re-send the command tree to online
     * players' clients; does nothing if the server has no such method.
     */
    public static void syncCommands() {
        // Lets clients see added or removed commands in tab completion. Any reflective failure,
        // including an exception thrown by the method, is swallowed.
        try {
            Server server = Bukkit.getServer();
            Method method = server.getClass().getMethod("syncCommands");
            method.setAccessible(true);
            method.invoke(server);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    private static void ensureInitialized() {
        if (commandMap == null) {
            init();
        }
    }
}
