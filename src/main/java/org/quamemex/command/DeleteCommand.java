/*
 * Deletes the parkour whose name equals args[1], ignoring case. A match whose status is OFF stops
 * the command with the cannot-delete message. Any other match has its points removed, its entry
 * under Parkours cleared and saved in the parkour data, and is taken out of the manager's parkour
 * list.
 */
package org.quamemex.command;

import java.util.HashMap;

import org.bukkit.entity.Player;
import org.quamemex.main.QuameMex;
import org.quamemex.message.Message;
import org.quamemex.parkour.Parkour;
import org.quamemex.parkour.ParkourStatus;
import org.quamemex.util.MessageUtil;

public class DeleteCommand extends SubCommand {

	public DeleteCommand(QuameMex plugin) {
		super(plugin);
	}

	@Override
	public void execute(String[] args, Player player) {
		plugin.getManager().getPlayerStates();
		Parkour find = null;
		for (Parkour parkour : getPlugin().getManager().getParkours()) {
			if (parkour.getName().equalsIgnoreCase(args[1])) {
				if (parkour.getStatus() != ParkourStatus.OFF) {
					find = parkour;
					parkour.removeAllPoints();
				} else {
					MessageUtil.send(player, Message.CANNOT_DELETE, null);
					return;
				}
			}
		}
		// With no match at all, the not-found message fills %parkour from the name as typed.
		if (find == null) {
			HashMap<String, String> placeholder = new HashMap<String, String>();
			placeholder.put("%parkour", args[1]);
			MessageUtil.send(player, Message.NOT_FOUND, placeholder);
			return;
		}
		getPlugin().getManager().getParkourData().set("Parkours." + find.getName(), null);
		getPlugin().getManager().getParkourData().save();
		getPlugin().getManager().getParkours().remove(find);
		return;
	}

	@Override
	public String getPermission() {
		return getPlugin().getManager().getSettings().getString("Settings.permissions.delete-command");
	}

	@Override
	public int getMinArgs() {
		return 1;
	}
	
}
