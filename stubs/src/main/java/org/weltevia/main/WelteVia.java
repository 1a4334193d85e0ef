// Stand-in for the WelteVia balloon plug-in (no registry serves it).
package org.weltevia.main;

import org.bukkit.plugin.java.JavaPlugin;

public class WelteVia extends JavaPlugin {

    private static WelteVia instance;
    private final WelteViaManager manager = new WelteViaManager();

    public WelteVia() {
        instance = this;
    }

    public static WelteVia getInstance() {
        return instance;
    }

    public WelteViaManager getManager() {
        return manager;
    }
}
