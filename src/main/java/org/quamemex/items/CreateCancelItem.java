/*
 * Menu item that aborts parkour creation for the clicking player. It restores the player's saved
 * state, sends the cancellation message with the parkour name, removes all of the parkour's
 * points, and drops the parkour from the manager's list and the player from the state map.
 */
package org.quamemex.items;

import java.util.HashMap;

import org.bukkit.entity.Player;
import org.quamemex.main.QuameMex;
import org.quamemex.messages.Message;
import org.quamemex.objects.SkullItem;
import org.quamemex.parkour.Parkour;
import org.quamemex.player.PlayerState;

public class CreateCancelItem extends MenuItem{

    public CreateCancelItem(QuameMex plugin){
        super(plugin, "Settings.items.create-cancel",  new SkullItem("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvM2NjNDcwYWUyNjMxZWZkZmFmOTY3YjM2OTQxM2JjMjQ1MWNkN2EzOTQ2NWRhNzgzNmE2YzdhMTRlODc3In19fQ==").getItemStack());
    }

    public void onClick (Player player)
    {
        HashMap<Player, PlayerState> map = this.getPlugin().getManager().getPlayerStates();
        // Requires a state entry for the player; the parkour is read before that entry is removed
        // at the end.
        Parkour parkour = map.get(player).getParkour();
        map.get(player).restore();
        player.sendMessage(this.getPlugin().getManager().getMessages().get(Message.CREATE_CANCELLED).replace("%parkour", parkour.getName()));
        parkour.removeAllPoints();
        this.getPlugin().getManager().getParkours().remove(parkour);
        map.remove(player);
    }
}
