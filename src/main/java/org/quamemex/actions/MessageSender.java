/*
 * Looks up language entries by id, fills in caller placeholders and delivers each line to a player
 * through send. send applies PlaceholderAPI when a hook exists, honours the %none and %center
 * markers and translates '&' colour codes. sendCentered pads a line with leading spaces based on
 * per-character pixel widths and passes it back to send, so a centered line goes through send
 * twice.
 */
package org.quamemex.actions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.quamemex.message.Language;
import org.quamemex.main.QuameMex;
import org.quamemex.main.QuameMexManager;

public class MessageSender
{
    /**
     * Taken from the plugin singleton at construction, so the plugin instance must exist before a
     * MessageSender is created.
     */
    protected final QuameMex plugin = QuameMex.getInstance();

    /**
     * An id found in the language lists is sent line by line in list order; otherwise the single
     * entry is used. With data, each key is replaced literally wherever it occurs, for example
     * "%parkour" with "Alpha". Keys are applied in HashMap order, so a value that contains another
     * key may or may not be replaced.
     */
    public void sendFormatted(Player player, String id, HashMap<String, String> data) {
        QuameMexManager manager = this.plugin.getManager();
        Language language = manager.getLanguage();
        if (data == null) {
            if (language.getLists().containsKey(id)) {
                language.getList(id).forEach(message -> send(player, message));
            } else {
                send(player, language.get(id));
            }
        } else if (language.getLists().containsKey(id)) {
            language.getList(id).stream()
                    .map(message -> {
                        Iterator<Map.Entry<String, String>> iterator = data.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, String> entry = iterator.next();

                            String key = entry.getKey();
                            String value = entry.getValue();
                            message = message.replace(key, value);
                        }
                        return message;
                    })
                    .forEachOrdered(message -> send(player, message));
        } else {
            String message = language.get(id);
            Iterator<Map.Entry<String, String>> iterator = data.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                message = message.replace(key, value);
            }
            send(player, message);
        }
    }

    public void send(Player player, String message)
    {
        QuameMexManager manager = this.plugin.getManager();
        // PlaceholderAPI is called only when the manager reports a placeholder hook.
        if (manager.getPlaceholders() != null) {
            message = PlaceholderAPI.setPlaceholders(player, message);
        }
        // A message that contains %none anywhere is dropped entirely.
        if (!message.contains("%none")) {
            if (message.contains("%center")) {
                message = message.replace("%center", "");
                // Colours are translated before centering so that sendCentered sees '§' codes and
                // skips them when measuring. The padded result no longer contains %center, so it
                // goes out as a normal line.
                sendCentered(player, ChatColor.translateAlternateColorCodes('&', message));
            } else {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
            }
        }
    }

    public void sendCentered(Player player, String message)
    {
        // Null or empty input sends an empty line instead of padding.
        if ((message == null) || (message.equals(""))) {
            send(player, "");
            return;
        }

        int messagePxSize = 0;
        boolean previousCode = false;
        boolean isBold = false;

        char[] characters = message.toCharArray();
        // A '§' marks the next character as a format code: 'l' or 'L' turns bold on, and any other
        // code turns it off. Each visible character adds its width plus one pixel of spacing.
        for (char c : characters) {
            if (c == '§') {
                previousCode = true;
            } else if (previousCode) {
                previousCode = false;
                isBold = (c == 'l') || (c == 'L');
            } else {
                CharWidth charWidth = CharWidth.of(c);
                messagePxSize += (isBold ? charWidth.getBoldLength() : charWidth.getLength());
                messagePxSize++;
            }
        }
        int halvedMessageSize = messagePxSize / 2;
        // Padding fills the gap between half the measured width and 154. A line of 308 pixels or
        // more gets no padding.
        int toCompensate = 154 - halvedMessageSize;
        int spaceLength = CharWidth.SPACE.getLength() + 1;
        StringBuilder builder = new StringBuilder();
        // Appends one space per spaceLength step, which is toCompensate divided by spaceLength,
        // rounded up. Zero or negative toCompensate appends none.
        for (int compensated = 0; compensated < toCompensate; compensated += spaceLength) {
            builder.append(" ");
        }
        send(player, builder.toString() + message);
    }
}
