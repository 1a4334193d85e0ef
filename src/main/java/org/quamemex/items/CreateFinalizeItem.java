/*
 * Menu item that completes parkour creation. With at least two points placed, it restores the
 * player's state, switches the parkour on, replaces the last placed point with a finish checkpoint
 * titled from the finish template, ends the player's editing session and saves the parkour. With
 * fewer points it sends the error message and changes nothing.
 */
package org.quamemex.items;

import java.util.HashMap;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.quamemex.main.QuameMex;
import org.quamemex.messages.Message;
import org.quamemex.objects.Checkpoint;
import org.quamemex.objects.SkullItem;
import org.quamemex.parkour.Parkour;
import org.quamemex.parkour.ParkourStatus;
import org.quamemex.player.PlayerState;

public class CreateFinalizeItem extends MenuItem{

    public CreateFinalizeItem(QuameMex plugin){
        super(plugin, "Settings.items.create-finalize", new SkullItem("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYjA1NmJjMTI0NGZjZmY5OTM0NGYxMmFiYTQyYWMyM2ZlZTZlZjZlMzM1MWQyN2QyNzNjMTU3MjUzMWYifX19").getItemStack());
    }

    public void onClick (Player player)
    {
        HashMap<Player, PlayerState> map = this.getPlugin().getManager().getPlayerStates();
        Parkour parkour = map.get(player).getParkour();
        // The last point becomes the finish, so a start plus one more point is the minimum, e.g.
        // with only the start placed the size is 1 and finishing is refused.
        if (parkour.getPoints().size() <= 1) {
            player.sendMessage(this.getPlugin().getManager().getMessages().get(Message.ERROR).replace("%parkour", parkour.getName()));
            return;
        }
        map.get(player).restore();
        player.sendMessage(this.getPlugin().getManager().getMessages().get(Message.CREATE_FINALIZED).replace("%parkour", parkour.getName()));
        parkour.setStatus(ParkourStatus.ON);

        // the last placed point is replaced by the finish point
        Location location = parkour.getPoints().get(parkour.getPoints().size() - 1).getLocation().clone();
        parkour.removeLastPoint();

        // The finish template needs at least two lines, title then subtitle, with & colour codes
        // translated.
        List<String> data = this.getPlugin().getManager().getSettings().getStringList("Settings.template.finish");
        for (int i = 0; i < data.size(); i++) data.set(i, ChatColor.translateAlternateColorCodes('&', data.get(i)));
        String title = data.get(0);
        String subtitle = data.get(1);

        // After the last point is removed, size()+1 gives back that point's number, e.g. 4 points
        // become 3, so the finish gets number 4.
        Checkpoint point = new Checkpoint(parkour.getPoints().size() + 1, location, title, subtitle, "GOLD_PLATE", (byte) 0);
        map.get(player).getParkour().getPoints().add(point);
        // The state entry is dropped only after the point is added, since the add goes through it.
        map.remove(player);
        parkour.save();
    }
}
