/*
 * Handles the cancel subcommand. If the player has an entry in the manager's shared player-state
 * map, it detaches them from that state's parkour, restores the saved state and then removes the
 * entry.
 */
package org.quamemex.command;

import java.util.HashMap;

import org.bukkit.entity.Player;
import org.quamemex.main.QuameMex;
import org.quamemex.message.Message;
import org.quamemex.parkour.Parkour;
import org.quamemex.util.MessageUtil;
import org.quamemex.player.PlayerState;

public class CancelCommand extends SubCommand {

	public CancelCommand(QuameMex plugin) {
		super(plugin);
	}

	@Override
	public void execute(String[] args, Player player) {
		HashMap<Player, PlayerState> playerStateMap = plugin.getManager().getPlayerStates();
		if (playerStateMap.containsKey(player)) {
			Parkour comfirmedParkour = playerStateMap.get(player).getParkour();
			comfirmedParkour.removePlayer(player);
			// Restore must run before the remove below, because the state object is fetched from
			// the map again here.
			playerStateMap.get(player).restore();
			playerStateMap.remove(player);
		}
		// Sent whether or not the player had a state entry, so cancelling while not in any parkour
		// still reports it as cancelled.
		MessageUtil.send(player, Message.CANCELLED, null);
		return;
	}

	@Override
	public String getPermission() {
		return getPlugin().getManager().getSettings().getString("Settings.permissions.cancel-command");
	}

	@Override
	public int getMinArgs() {
		return 0;
	}
}
