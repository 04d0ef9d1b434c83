// Stand-in for the Bukkit API, written from this plugin's calls; not the real Bukkit.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

/**
 * Static access to the running server, which the stand-in server sets when it starts.
 */
public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }
}
