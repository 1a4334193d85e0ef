/*
 * Starts creating a new parkour named by args[1]. It refuses players who already have a state
 * entry and names that match an existing parkour, ignoring case. When the balloon hook is enabled,
 * it also refuses names that do not resolve to a subfolder of Models. It then registers a player
 * state for the new parkour and fills hotbar slots with items. With the hook enabled, it extracts
 * the two leaderboard templates into the parkour's Models folder before refreshing models.
 */
package org.quamemex.command;

import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.HashMap;

import org.bukkit.entity.Player;
import org.weltevia.api.WelteViaAPI;
import org.quamemex.config.ConfigExtractor;
import org.quamemex.config.UpdatableConfig;
import org.quamemex.items.PointItem;
import org.quamemex.main.QuameMex;
import org.quamemex.message.Message;
import org.quamemex.parkour.Parkour;
import org.quamemex.util.MessageUtil;
import org.quamemex.player.PlayerState;

public class CreateCommand extends SubCommand {

	public CreateCommand(QuameMex plugin) {
		super(plugin);
	}

	@Override
	public void execute(String[] args, Player player) {
		HashMap<Player, PlayerState> playerStateMap = plugin.getManager().getPlayerStates();
		// A player who already has a state would have that map entry replaced by the put below, so
		// they are stopped here.
		if (playerStateMap.containsKey(player)) {
			MessageUtil.send(player, Message.MODE, null);
			return;
		}
		for (Parkour parkour : getPlugin().getManager().getParkours()) {
			if (parkour.getName().equalsIgnoreCase(args[1])) {
				HashMap<String, String> placeholder = new HashMap<String, String>();
				placeholder.put("%parkour", parkour.getName());
				MessageUtil.send(player, Message.ALREADY_EXISTS, placeholder);
				return;
			}
		}
		// The name is checked only when the hook is enabled, since only then is it used to build
		// file paths.
		if (getPlugin().getManager().getBalloonHook().isEnabled() && !isInModelsFolder(args[1])) {
			MessageUtil.sendRaw(player, "Invalid parkour name");
			return;
		}
		Parkour parkour = new Parkour(plugin, args[1]);
		playerStateMap.put(player, new PlayerState(player, parkour));
		// Slot 0 gets a start point item with index 0, and slots 1 to 3 and 8 take items from the
		// manager's list by fixed index.
		player.getInventory().setItem(0, new PointItem(plugin, PointItem.PointType.START, 0).getItem());
		player.getInventory().setItem(1, getPlugin().getManager().getItems().get(5).getItem());
		player.getInventory().setItem(2, getPlugin().getManager().getItems().get(6).getItem());
		player.getInventory().setItem(3, getPlugin().getManager().getItems().get(4).getItem());
		player.getInventory().setItem(8, getPlugin().getManager().getItems().get(3).getItem());
		if (getPlugin().getManager().getBalloonHook().isEnabled()) {
			UpdatableConfig leaderParkourIcon = new UpdatableConfig(QuameMex.getInstance(), "Models/template/leaderboard_icon", false);
			ConfigExtractor.extractFile(leaderParkourIcon.getFile(),
					QuameMex.getInstance().getDataFolder() + "/Models/" + parkour.getName(),
					parkour.getName() + "_leaderboard_icon.yml", parkour.getName());
			UpdatableConfig leaderParkourContent =  new UpdatableConfig(QuameMex.getInstance(), "Models/template/leaderboard_player", false);
			ConfigExtractor.extractFile(leaderParkourContent.getFile(),
					QuameMex.getInstance().getDataFolder() + "/Models/" + parkour.getName(),
					parkour.getName() + "_leaderboard_player.yml", parkour.getName());
		}
		if (getPlugin().getManager().getBalloonHook().isEnabled()) {
			WelteViaAPI.refreshModels(getPlugin(), getPlugin().getManager().getBalloonHook().getId());
		}
		return;
	}

	/**
	 * Resolves the name under the absolute, normalized Models folder. It accepts the name only if
	 * the folder and both yml paths stay inside Models and the folder is not Models itself. For
	 * example, "arena" passes, ".." normalizes to the data folder and fails, and "" resolves to
	 * Models itself and fails. Names the file system's path syntax rejects throw
	 * InvalidPathException and return false.
	 */
	private static boolean isInModelsFolder(String name) {
		try {
			Path base = new File(QuameMex.getInstance().getDataFolder(), "Models").toPath().toAbsolutePath().normalize();
			Path dir = base.resolve(name).normalize();
			Path icon = dir.resolve(name + "_leaderboard_icon.yml").normalize();
			Path content = dir.resolve(name + "_leaderboard_player.yml").normalize();
			return !dir.equals(base) && dir.startsWith(base) && icon.startsWith(base) && content.startsWith(base);
		} catch (InvalidPathException e) {
			return false;
		}
	}

	@Override
	public String getPermission() {
		return getPlugin().getManager().getSettings().getString("Settings.permissions.create-command");
	}

	@Override
	public int getMinArgs() {
		return 1;
	}

}
