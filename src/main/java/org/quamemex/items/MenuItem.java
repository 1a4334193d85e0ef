/*
 * Base for clickable menu items. Each item builds its ItemStack once, at construction, from a
 * settings list whose first line is the display name and whose remaining lines are the lore, with
 * & colour codes translated. One constructor resolves a material by name and data value; the other
 * takes a ready skull item. The subclasses in this package supply the settings path and an
 * onClick(Player) behaviour.
 */
package org.quamemex.items;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.quamemex.main.QuameMex;
import org.quamemex.objects.MaterialLookup;
import org.quamemex.version.ServerVersion;

public abstract class MenuItem {
    private ItemStack item;
    private String name;
    private List<String> lore;
    private QuameMex plugin;

    public MenuItem(QuameMex plugin, String settingsPath, String itemName, Byte value)
    {
        this.plugin = plugin;
        this.item = createItem(settingsPath, itemName, value, null);
    }

    public MenuItem(QuameMex plugin, String settingsPath, ItemStack skull)
    {
        this.plugin = plugin;
        this.item = createItem(settingsPath, null, null, skull);
    }

    /**
     * Sets name and lore as a side effect before building the item. The settings list must be
     * non-empty, since its first line becomes the name. itemName and value are read only when
     * skull is null.
     */
    public ItemStack createItem(String settingsPath, String itemName, Byte value, ItemStack skull){

        List<String> data = plugin.getManager().getSettings().getStringList(settingsPath);
        for (int i = 0; i < data.size(); i++)
            data.set(i, ChatColor.translateAlternateColorCodes('&', data.get(i)));

        this.name = data.get(0);
        data.remove(0);
        // The lore is the same list after the name line is removed, e.g. [title, line1, line2]
        // gives name title and lore [line1, line2].
        this.lore = data;

        ItemStack item = null;
        if (skull == null)
        {
            // legacy bed material with red color data
            if (itemName.equalsIgnoreCase("bed") && ServerVersion.current.isAtMost(ServerVersion.Version.v1_12_R1))
                item = new ItemStack(Material.BED, 1, (short) 14);
            else item = MaterialLookup.get(itemName, value).toItemStack();
        }
        else item = skull;
        // Name and lore go onto whichever item was chosen; for a skull, the passed ItemStack
        // itself is modified and stored.
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(this.getName());
        meta.setLore(this.getLore());
        item.setItemMeta(meta);

        return item;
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
