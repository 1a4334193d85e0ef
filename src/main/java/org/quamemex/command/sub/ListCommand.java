/*
 * Lists every parkour with its point count and status under a header message, or a centered
 * "Empty" line when there are none.
 */
package org.quamemex.command.sub;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.quamemex.command.SubCommand;
import org.quamemex.message.Messages;
import org.quamemex.parkour.ParkourManager;

public class ListCommand extends SubCommand
{
    @Override
    public void execute(String[] args, Player player)
    {
        ParkourManager parkourManager = this.manager.getParkourManager();
        this.chatManager.sendFormatted(player, Messages.LIST, null);
        // Parkour lines are coloured here and sent straight to the player, bypassing send, so
        // PlaceholderAPI and the %none and %center markers do not apply to them. For example,
        // Alpha with 4 points shows as bold yellow "Alpha", then gray " - Points: 4, Status: " and
        // the status in bold.
        if (parkourManager.getParkours().isEmpty()) {
            this.chatManager.sendCentered(player, "Empty");
        } else
            parkourManager.getParkours()
                    .forEach(parkour -> player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&e&l" + parkour.getParkourName() + "&7 - " + "&7Points: " + parkour.getPoints().size() + ", Status: " + "&l" + parkour.getStatus().toString())));
    }

    @Override
    public String getPermission()
    {
        return this.manager.getConfig().getString("Settings.permissions.list-command");
    }

    @Override
    public int getMinArgs() {
        return 0;
    }
}
