// Stand-in for the 1.12 server's item bridge: copies between a Bukkit item and a server item,
// carrying the item's tag both ways.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import net.minecraft.server.v1_12_R1.NBTTagCompound;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class CraftItemStack {

    private CraftItemStack() {
    }

    public static net.minecraft.server.v1_12_R1.ItemStack asNMSCopy(ItemStack item) {
        NBTTagCompound tag = item.getItemMeta().getTag();
        return new net.minecraft.server.v1_12_R1.ItemStack(item.clone(), tag == null ? null : tag.copy());
    }

    public static ItemStack asBukkitCopy(net.minecraft.server.v1_12_R1.ItemStack original) {
        ItemStack item = original.getBukkitItem().clone();
        ItemMeta meta = item.getItemMeta();
        meta.setTag(original.getTag() == null ? null : original.getTag().copy());
        item.setItemMeta(meta);
        return item;
    }
}
