/*
 * Menu item that undoes the last placed point during parkour creation. With no points it sends the
 * empty message. Otherwise it reports the removal, drops the last point and puts the item for the
 * next placement in hotbar slot 0: a start item when no points remain, otherwise a numbered point
 * item.
 */
package org.quamemex.items;

import java.util.HashMap;

import org.bukkit.entity.Player;
import org.quamemex.main.QuameMex;
import org.quamemex.messages.Message;
import org.quamemex.objects.SkullItem;
import org.quamemex.parkour.Parkour;
import org.quamemex.player.MessageSender;
import org.quamemex.player.PlayerState;

public class CreateRubberItem extends MenuItem{

    public CreateRubberItem(QuameMex plugin){
        super(plugin, "Settings.items.create-rubber",  new SkullItem("eyJ0aW1lc3RhbXAiOjE1NjA0Nzc4MDYyNjgsInByb2ZpbGVJZCI6IjI0NDc5MTkxNmYyMjQ5NWY5M2MwYjRjYmNmOTI1Y2ZmIiwicHJvZmlsZU5hbWUiOiJraW1uYnJpIiwic2lnbmF0dXJlUmVxdWlyZWQiOnRydWUsInRleHR1cmVzIjp7IlNLSU4iOnsidXJsIjoiaHR0cDovL3RleHR1cmVzLm1pbmVjcmFmdC5uZXQvdGV4dHVyZS9lMDQxY2JjZmVmNmY3NjRlODY4Y2RlNGQ2NWE0Y2FkODA3Yzc1NGMxNmUwNTRlM2FhY2MzYTgwNzZhN2Q1MGRjIn19fQ").getItemStack());
    }

    public void onClick(Player player) {
        HashMap<Player, PlayerState> map = this.getPlugin().getManager().getPlayerStates();
        Parkour parkour = map.get(player).getParkour();
        HashMap<String, String> placeholder = new HashMap<>();
        placeholder.put("%parkour", parkour.getName());
        if (parkour.getPoints().size() == 0) {
            MessageSender.send(player, Message.EMPTY, placeholder);
            return;
        }
        player.sendMessage(this.getPlugin().getManager().getMessages().get(Message.POINT_REMOVED).replace("%parkour", parkour.getName()));
        parkour.removeLastPoint();

        // id is the count left after the removal, e.g. removing the third of three points leaves
        // 2, so slot 0 gets a point item stacked to 2, the same item placePoint hands out after
        // the second point.
        int id = map.get(player).getParkour().getPoints().size();

        if (id == 0) player.getInventory().setItem(0, new PointItem(this.getPlugin(), PointItem.PointType.START, 1).getItem());
        else player.getInventory().setItem(0, new PointItem(this.getPlugin(), PointItem.PointType.POINT, id).getItem());
    }
}
