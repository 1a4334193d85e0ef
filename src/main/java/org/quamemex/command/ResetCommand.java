/*
 * Teleports a player who has an entry in the state map to the first point of their parkour and
 * sends the reset message. Players without an entry get the not-in-parkour message.
 */
package org.quamemex.command;

import java.util.HashMap;

import org.bukkit.entity.Player;
import org.quamemex.main.QuameMex;
import org.quamemex.message.Message;
import org.quamemex.parkour.Parkour;
import org.quamemex.util.MessageUtil;
import org.quamemex.player.PlayerState;

public class ResetCommand extends SubCommand {

	public ResetCommand(QuameMex plugin) {
		super(plugin);
	}

	@Override
	public void execute(String[] args, Player player) {
		HashMap<Player, PlayerState> playerStateMap = plugin.getManager().getPlayerStates();
		if (playerStateMap.containsKey(player)) {
			Parkour comfirmedParkour = playerStateMap.get(player).getParkour();
			// Index 0 is the point that the create command hands out as the start point item, so
			// the player is sent back to the start.
			player.teleport(comfirmedParkour.getPoints().get(0).getLocation());
			MessageUtil.send(player, Message.RESET, null);
		} else {
			MessageUtil.send(player, Message.NOT_IN_PARKOUR, null);
		}
	}

	@Override
	public String getPermission() {
		return getPlugin().getManager().getSettings().getString("Settings.permissions.reset-command");
	}

	@Override
	public int getMinArgs() {
		return 0;
	}
}
