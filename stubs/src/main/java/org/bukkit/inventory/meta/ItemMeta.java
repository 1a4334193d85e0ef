// Stand-in for the Bukkit API (no registry serves it): an item's name, lore and the server's
// own tag (the NBT compound that CraftItemStack carries over).
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.server.v1_12_R1.NBTTagCompound;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftMetaSkull;

public class ItemMeta implements Cloneable {

    private String displayName;
    private List<String> lore;
    private NBTTagCompound tag;

    /**
     * Only skulls get a special meta, and air gets one too, unlike Bukkit, which gives air null.
     */
    public static ItemMeta of(Material type) {
        return type == Material.SKULL_ITEM ? new CraftMetaSkull() : new ItemMeta();
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Lore can be set but not read back here, unlike Bukkit's getLore.
     */
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    public NBTTagCompound getTag() {
        return tag;
    }

    public void setTag(NBTTagCompound tag) {
        this.tag = tag;
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta clone = (ItemMeta) super.clone();
            clone.lore = lore == null ? null : new ArrayList<>(lore);
            clone.tag = tag == null ? null : tag.copy();
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemMeta && Objects.equals(displayName, ((ItemMeta) other).displayName)
                && Objects.equals(lore, ((ItemMeta) other).lore) && Objects.equals(tag, ((ItemMeta) other).tag);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, tag);
    }
}
