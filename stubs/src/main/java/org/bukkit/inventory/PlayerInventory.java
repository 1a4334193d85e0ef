// Stand-in for the Bukkit API (no registry serves it): 36 slots, the armour and the held slot.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {

    private ItemStack[] armor = new ItemStack[4];
    private int heldItemSlot;

    public PlayerInventory() {
        super(36, "container.crafting");
    }

    public ItemStack[] getArmorContents() {
        return armor.clone();
    }

    public void setArmorContents(ItemStack[] items) {
        armor = items.clone();
    }

    public void setBoots(ItemStack item) {
        armor[0] = item;
    }

    public void setLeggings(ItemStack item) {
        armor[1] = item;
    }

    public void setChestplate(ItemStack item) {
        armor[2] = item;
    }

    public void setHelmet(ItemStack item) {
        armor[3] = item;
    }

    public int getHeldItemSlot() {
        return heldItemSlot;
    }

    public void setHeldItemSlot(int slot) {
        heldItemSlot = slot;
    }

    /** The held item, or an item of air when the hand is empty. */
    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(heldItemSlot);
        return item != null ? item : new ItemStack(Material.AIR, 0);
    }

    public ItemStack getItemInHand() {
        return getItemInMainHand();
    }
}
