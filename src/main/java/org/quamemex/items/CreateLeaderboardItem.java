/*
 * Menu item that, when the leaderboard hook is enabled, opens a nine-slot inventory titled with
 * the parkour's name and holding the first two leaderboard items. When the hook is disabled, it
 * sends the leaderboard-unavailable message instead.
 */
package org.quamemex.items;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.quamemex.main.QuameMex;
import org.quamemex.messages.Message;
import org.quamemex.objects.SkullItem;
import org.quamemex.parkour.Parkour;
import org.quamemex.player.MessageSender;
import org.quamemex.player.PlayerState;

public class CreateLeaderboardItem extends MenuItem{


    public CreateLeaderboardItem(QuameMex plugin){
        super(plugin, "Settings.items.create-leaderboard",  new SkullItem("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZmEzOGU4M2E1NTkxZDY3NDc5YzAxNzkzN2UxZDk4ZGRhZDA0MDhkNTMzYWUyZDhjNzljMzRhZmQ4NzE5OWE3In19fQ==").getItemStack());
    }


    public void onClick(Player player) {
        HashMap<Player, PlayerState> map = this.getPlugin().getManager().getPlayerStates();
        Parkour parkour = map.get(player).getParkour();

        if (this.getPlugin().getManager().getHookManager().isWelteViaEnabled()) {
            // The title carries the parkour name, which Leaderboard1Item and Leaderboard2Item read
            // back from the open inventory to name what they create.
            Inventory inventory = Bukkit.createInventory(player, 9, parkour.getName());

            // Requires at least two entries in the manager's leaderboard list; addItem fills the
            // first free slots in order.
            inventory.addItem(this.getPlugin().getManager().getLeaderboardItems().get(0).getItem());
            inventory.addItem(this.getPlugin().getManager().getLeaderboardItems().get(1).getItem());

            player.openInventory(inventory);
        } else MessageSender.send(player, Message.LEADERBOARD_UNAVAILABLE, null);


    }
}
