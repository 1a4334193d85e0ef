/*
 * Teleports a player back to a point of the parkour stored in their player state, chosen by how
 * many checkpoints they have recorded. Players with no entry in the state map get the
 * not-in-parkour message instead.
 */
package org.quamemex.command;

import java.util.HashMap;

import org.bukkit.entity.Player;
import org.quamemex.main.QuameMex;
import org.quamemex.message.Message;
import org.quamemex.parkour.Parkour;
import org.quamemex.util.MessageUtil;
import org.quamemex.player.PlayerState;

public class CheckpointCommand extends SubCommand {

	public CheckpointCommand(QuameMex plugin) {
		super(plugin);
	}

	@Override
	public void execute(String[] args, Player player) {
		HashMap<Player, PlayerState> playerStateMap = plugin.getManager().getPlayerStates();
		if (playerStateMap.containsKey(player)) {
			Parkour comfirmedParkour = playerStateMap.get(player).getParkour();
			// The number of checkpoints in the player's history picks the point: with 2
			// checkpoints recorded, the point at index 1 is used.
			int findIndex = comfirmedParkour.findHistory(player).getCheckpoints().size();
			player.teleport(comfirmedParkour.getPoints().get(findIndex - 1).getLocation());
		} else {
			MessageUtil.send(player, Message.NOT_IN_PARKOUR, null);
		}
	}

	@Override
	public String getPermission() {
		return getPlugin().getManager().getSettings().getString("Settings.permissions.checkpoint-command");
	}

	@Override
	public int getMinArgs() {
		return 0;
	}
	
}
