/*
 * Builds the hotbar plate item used while creating a parkour, and places points with it. The
 * constructor takes the name and lore from the create-point settings list. That list's first line
 * holds two names separated by "/": the left one for start or end items on a gold plate, the right
 * one, with %id filled in, for numbered checkpoints on an iron plate stacked to the given amount.
 * placePoint appends a checkpoint at the clicked block, titled from the start or checkpoint
 * template, and swaps in the item for the next point, so the stack size tracks the point number.
 */
package org.quamemex.items;

import java.util.HashMap;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.quamemex.main.QuameMex;
import org.quamemex.messages.Message;
import org.quamemex.objects.Checkpoint;
import org.quamemex.objects.MaterialLookup;
import org.quamemex.player.PlayerState;

public class PointItem {

    private ItemStack item;
    private String name;
    private List<String> lore;
    private QuameMex plugin;

    public enum PointType
    {
        START,POINT,END;
    }



    /**
     * amount is used only for POINT items, as both the stack size and the number in the name;
     * START and END ignore it.
     */
    public PointItem(QuameMex plugin, PointType type, int amount)
    {
        List<String> data = plugin.getManager().getSettings().getStringList("Settings.items.create-point");
        for (int i = 0; i < data.size(); i++)
            data.set(i, ChatColor.translateAlternateColorCodes('&', data.get(i)));

        ItemStack item = null;

        switch (type)
        {
            case START:
            case END:
                item = MaterialLookup.get("GOLD_PLATE", (byte) 0).toItemStack();
                // e.g. a first line "Start/Checkpoint %id" gives "Start" here and "Checkpoint - 3"
                // for a POINT item with amount 3.
                name = data.get(0).split("/")[0];
                data.remove(0);
                break;
            case POINT:
                item = MaterialLookup.get("IRON_PLATE", (byte) 0).toItemStack();
                item.setAmount(amount);
                // POINT items require a "/" in the first line; index 1 is the text after it.
                name = data.get(0).split("/")[1].replace("%id", "- "+amount);
                data.remove(0);
                break;
        }

        this.lore = data;

        // item is non-null here because the switch handles every PointType constant.
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(this.getName());
        meta.setLore(this.getLore());
        item.setItemMeta(meta);
        this.item = item;
        this.plugin = plugin;
    }

    /**
     * Uses the current number of points as id: 0 means this point is the start, any other value
     * appends a checkpoint numbered id+1.
     */
    public void placePoint(Player player, Location location) {
        HashMap<Player, PlayerState> map = this.getPlugin().getManager().getPlayerStates();
        // center the point on the block and reset the pitch
        location = new Location(player.getWorld(), location.getBlockX() + 0.5, location.getBlockY(), location.getBlockZ() + 0.5, location.getYaw(), 0);
        int id = map.get(player).getParkour().getPoints().size();

        Checkpoint point;
        List<String> data;
        String title, subtitle;
        if (id == 0) {
            // The start and checkpoint templates each need at least two lines, title then
            // subtitle.
            data = this.getPlugin().getManager().getSettings().getStringList("Settings.template.start");
            for (int i = 0; i < data.size(); i++) data.set(i, ChatColor.translateAlternateColorCodes('&', data.get(i)));
            title = data.get(0);
            subtitle = data.get(1);
            point = new Checkpoint(1, location, title, subtitle, "GOLD_PLATE", (byte) 0);
            map.get(player).getParkour().getPoints().add(point);
            player.sendMessage(this.getPlugin().getManager().getMessages().get(Message.POINT_ADDED).replace("%parkour", map.get(player).getParkour().getName()));
            // After the start, slot 0 gets the iron-plate item for checkpoint 1.
            player.getInventory().setItem(0, new PointItem(this.getPlugin(), PointType.POINT, 1).getItem());
        } else {
            data = this.getPlugin().getManager().getSettings().getStringList("Settings.template.checkpoint");
            // %id is filled with the count so far, before colour translation, so the displayed
            // checkpoint numbers run 1, 2, ... while the stored numbers start at 2 after the
            // start.
            for (int i = 0; i < data.size(); i++) data.set(i, ChatColor.translateAlternateColorCodes('&', data.get(i).replace("%id", "" + id)));
            title = data.get(0);
            subtitle = data.get(1);
            // e.g. with the start and one checkpoint placed, id is 2: the new checkpoint is stored
            // as 3, its template shows 2, and slot 0 receives a stack of 3 for the next placement.
            point = new Checkpoint(id + 1, location, title, subtitle, "IRON_PLATE", (byte) 0);
            map.get(player).getParkour().getPoints().add(point);
            player.sendMessage(this.getPlugin().getManager().getMessages().get(Message.POINT_ADDED).replace("%parkour", map.get(player).getParkour().getName()));
            player.getInventory().setItem(0, new PointItem(this.getPlugin(), PointType.POINT, id+1).getItem());
        }
    }

// ---------------------------------------------- GETTER/SETTER ----------------------------------------------

    public ItemStack getItem()
    {
        return this.item;
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }

    public String getName()
    {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getLore()
    {
        return this.lore;
    }

    public void setLore(List<String> lore) {
        this.lore = lore;
    }

    public QuameMex getPlugin()
    {
        return this.plugin;
    }
}
