/*
 * Shows leaderboard options for a named parkour. With WelteVia on, it opens a nine-slot inventory
 * titled with the parkour name and holding three balloon items; otherwise it sends the leaderboard
 * message. Unknown names get a not-exist message.
 */
package org.quamemex.command.sub;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.quamemex.command.SubCommand;
import org.quamemex.item.ItemManager;
import org.quamemex.message.Messages;
import org.quamemex.parkour.Parkour;
import org.quamemex.parkour.ParkourManager;

public class LeaderboardCommand extends SubCommand
{
    @Override
    public void execute(String[] args, Player player)
    {
        ParkourManager parkourManager = this.manager.getParkourManager();
        // args[1] exists because getMinArgs requires one argument after the sub-command name.
        String parkourName = args[1];

        Parkour parkour = parkourManager.getParkour(parkourName);
        if (parkour == null) {
            HashMap<String, String>  placeholder = new HashMap<>();
            placeholder.put("%parkour", args[1]);
            this.chatManager.sendFormatted(player, Messages.NOT_EXIST, placeholder);

            return;
        }

        if (this.manager.getWelteViaFlag().isWelteVia()) {
            ItemManager itemManager = this.manager.getItemManager();

            // The inventory is created empty for this call, so only the three balloon items appear
            // in it.
            Inventory inventory = Bukkit.createInventory(player, 9, parkour.getParkourName());
            inventory.addItem(itemManager.getBalloon("ItemBalloon1").getItemStack());
            inventory.addItem(itemManager.getBalloon("ItemBalloon2").getItemStack());
            inventory.addItem(itemManager.getBalloon("ItemBalloon3").getItemStack());

            player.openInventory(inventory);
        } else {
            this.manager.getMessageSender().sendFormatted(player, Messages.LEADERBOARD, null);
        }
    }

    @Override
    public String getPermission()
    {
        // Uses the list-command permission node rather than a node of its own.
        return this.manager.getConfig().getString("Settings.permissions.list-command");
    }

    @Override
    public int getMinArgs() {
        return 1;
    }
}
