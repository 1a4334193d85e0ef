// Stand-in for the Bukkit API (no registry serves it): a stack of items with its meta.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

public class ItemStack implements Cloneable {

    private Material type;
    private int amount;
    private short durability;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public MaterialData getData() {
        return new MaterialData((byte) durability);
    }

    public void setData(MaterialData data) {
        durability = data.getData();
    }

    public ItemMeta getItemMeta() {
        // A stack without meta gets a fresh meta even when it is air, unlike Bukkit, which gives
        // null for air.
        return meta != null ? meta.clone() : ItemMeta.of(type);
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        // Always true, unlike Bukkit, which returns false for a meta that does not fit the type.
        return true;
    }

    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && durability == other.durability
                && Objects.equals(getItemMeta(), other.getItemMeta());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemStack && isSimilar((ItemStack) other) && amount == ((ItemStack) other).amount;
    }

    @Override
    public int hashCode() {
        // Leaves out the meta, which Bukkit's hash includes.
        return Objects.hash(type, amount, durability);
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack clone = (ItemStack) super.clone();
            clone.meta = meta == null ? null : meta.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        String name = meta != null && meta.getDisplayName() != null ? " \"" + ChatColor.stripColor(meta.getDisplayName()) + "\"" : "";
        return type + (durability != 0 ? ":" + durability : "") + " x" + amount + name;
    }
}
