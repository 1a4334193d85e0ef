// Stand-in for PlaceholderAPI (no registry serves it): replaces %identifier_params% through the
// registered expansions.
package me.clip.placeholderapi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public final class PlaceholderAPI {

    private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_\\s]+)_([^%\\s]+)%");

    private PlaceholderAPI() {
    }

    public static String setPlaceholders(OfflinePlayer player, String text) {
        PlaceholderAPIPlugin papi = PlaceholderAPIPlugin.getInstance();
        if (papi == null) {
            return text;
        }
        Matcher matcher = PLACEHOLDER.matcher(text);
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            PlaceholderExpansion expansion = papi.getExpansions().get(matcher.group(1).toLowerCase());
            // PlaceholderAPI calls the expansion's onRequest with the OfflinePlayer; this stub
            // calls onPlaceholderRequest directly, passing null unless it is a Player.
            String value = expansion == null ? null
                    : expansion.onPlaceholderRequest(player instanceof Player ? (Player) player : null, matcher.group(2));
            matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? matcher.group() : value));
        }
        return matcher.appendTail(result).toString();
    }
}
