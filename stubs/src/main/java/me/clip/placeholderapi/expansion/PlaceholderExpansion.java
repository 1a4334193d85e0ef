// Stand-in for PlaceholderAPI (no registry serves it): a set of placeholders under one identifier.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPIPlugin;
import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {

    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public boolean persist() {
        return false;
    }

    /**
     * Fixed true; PlaceholderAPI's default also requires the plug-in that getRequiredPlugin names.
     */
    public boolean canRegister() {
        return true;
    }

    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }

    public boolean register() {
        PlaceholderAPIPlugin papi = PlaceholderAPIPlugin.getInstance();
        if (papi == null || !canRegister()) {
            return false;
        }
        papi.getExpansions().put(getIdentifier().toLowerCase(), this);
        return true;
    }
}
