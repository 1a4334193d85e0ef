// Stand-in for the 1.12 server's item (reached by reflection): the item and its tag.
package net.minecraft.server.v1_12_R1;

public class ItemStack {

    private final org.bukkit.inventory.ItemStack item;
    private NBTTagCompound tag;

    public ItemStack(org.bukkit.inventory.ItemStack item, NBTTagCompound tag) {
        this.item = item;
        this.tag = tag;
    }

    public org.bukkit.inventory.ItemStack getBukkitItem() {
        return item;
    }

    public NBTTagCompound getTag() {
        return tag;
    }

    public void setTag(NBTTagCompound tag) {
        this.tag = tag;
    }
}
