/*
 * Sends the help message. It takes no arguments and is gated by the permission configured for the
 * parkour command rather than a permission of its own.
 */
package org.quamemex.command;

import org.bukkit.entity.Player;
import org.quamemex.main.QuameMex;
import org.quamemex.message.Message;
import org.quamemex.util.MessageUtil;

public class HelpCommand extends SubCommand {

	public HelpCommand(QuameMex plugin) {
		super(plugin);
	}

	@Override
	public void execute(String[] args, Player player) {
		MessageUtil.send(player, Message.HELP, null);
		return;
	}

	@Override
	public String getPermission() {
		return getPlugin().getManager().getSettings().getString("Settings.permissions.parkour-command");
	}

	@Override
	public int getMinArgs() {
		return 0;
	}

}
