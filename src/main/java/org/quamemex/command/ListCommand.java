/*
 * Sends the list header, then either the word Empty or one line per parkour showing its name,
 * number of points and status.
 */
package org.quamemex.command;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.quamemex.main.QuameMex;
import org.quamemex.message.Message;
import org.quamemex.parkour.Parkour;
import org.quamemex.util.MessageUtil;

public class ListCommand extends SubCommand {

	public ListCommand(QuameMex plugin) {
		super(plugin);
	}

	@Override
	public void execute(String[] args, Player player) {
		MessageUtil.send(player, Message.LIST_HEADER, null);
		if (getPlugin().getManager().getParkours().isEmpty()) {
			MessageUtil.sendRaw(player, "Empty");
		} else {
			for (Parkour parkour : getPlugin().getManager().getParkours()) {
				// The & color codes are translated so the name shows bold yellow and the point
				// count shows gray.
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&e&l" + parkour.getName() + "&7 - &7Points: "
						+ parkour.getPoints().size() + ", Status: &l" + parkour.getStatus().toString()));
			}
		}
		return;
	}

	@Override
	public String getPermission() {
		return getPlugin().getManager().getSettings().getString("Settings.permissions.list-command");
	}

	@Override	
	public int getMinArgs() {
		return 0;
	}
	
}
