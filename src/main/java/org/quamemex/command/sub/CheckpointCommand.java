/*
 * Teleports a player in a parkour back to the last point they reached, treating the number of
 * recorded timings as the number of reached points. Players not in a parkour get the not-racing
 * message.
 */
package org.quamemex.command.sub;

import org.bukkit.entity.Player;
import org.quamemex.command.SubCommand;
import org.quamemex.message.Messages;
import org.quamemex.parkour.Parkour;
import org.quamemex.parkour.ParkourManager;
import org.quamemex.player.PlayerParkour;

public class CheckpointCommand extends SubCommand
{
    @Override
    public void execute(String[] args, Player player) {
        ParkourManager parkourManager = this.manager.getParkourManager();
        if (parkourManager.isInParkour(player)) {
            PlayerParkour playerParkour = parkourManager.getPlayerParkour(player);
            Parkour parkour = parkourManager.getParkourOf(playerParkour);
            // There is one timing per reached point, so with 3 timings the player is sent to the
            // point at index 2.
            int reachedPoints = playerParkour.getTimings().size();

            player.teleport(parkour.getPoints().get(reachedPoints - 1).getLocation());
        } else {
            this.chatManager.sendFormatted(player, Messages.RACE, null);
        }
    }

    @Override
    public String getPermission()
    {
        // The permission node is read from the config on each dispatch.
        return this.manager.getConfig().getString("Settings.permissions.checkpoint-command");
    }

    @Override
    public int getMinArgs() {
        return 0;
    }
}
