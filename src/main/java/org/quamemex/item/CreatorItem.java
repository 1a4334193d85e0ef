/*
 * Builds the tagged item stack that each creator item shares. A subclass starts from either a
 * textured head or a legacy material. initItem then styles it from config text and, on old
 * servers, may turn it into a bed. Last, setTag writes the subclass-given name into the item's NBT
 * under QuameMex.itemEvent. setTag must run last because it replaces this.item with a fresh Bukkit
 * copy built from the NMS stack.
 */
package org.quamemex.item;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;
import org.quamemex.compat.MinecraftCompat;
import org.quamemex.hologram.LegacyMaterial;
import org.quamemex.hologram.TexturedHead;
import org.quamemex.main.QuameMex;
import org.quamemex.main.QuameMexManager;
import org.quamemex.nms.NmsClasses;

public abstract class CreatorItem implements ParkourItem {
    /**
     * Read from the singleton at construction, so the plugin's manager and its config must exist
     * before any creator item is built.
     */
    protected final QuameMex plugin = QuameMex.getInstance();
    protected final QuameMexManager manager = this.plugin.getManager();
    private ItemStack item;

    /** superclass constructor for head item. **/
    public CreatorItem(String className, String settingsPath, String texture) {
        TexturedHead head = new TexturedHead(texture);
        this.item = head.getItemStack();
        // Passing a null type makes applyBedVariant return at once, so head items never become
        // beds.
        this.initItem(className, settingsPath, null);
    }
    
    /** superclass constructor. **/
    public CreatorItem(String className, String settingsPath, String type, Byte subType) {
        this.item = LegacyMaterial.blockOf(type, subType).getItemStack();
        this.initItem(className, settingsPath, type);
    }
    
    private void initItem(String className, String settingsPath, String type) {
        // Each entry at settingsPath is one text line; data.get(0) is used as the display name, so
        // the list needs at least one entry.
        List<String> data = this.manager.getConfig().getStringList(settingsPath);
        for (int i = 0; i < data.size(); ++i) {
            data.set(i, ChatColor.translateAlternateColorCodes('&', data.get(i)));
        }
        applyBedVariant(type);
        ItemMeta meta = this.item.getItemMeta();
        meta.setDisplayName(data.get(0));
        if (data.size() > 1) {
            meta.setLore(data.subList(1, data.size()));
        }
        this.item.setItemMeta(meta);
        // Runs after setItemMeta because setTag rebuilds this.item from an NMS copy, which must
        // already carry the name and lore.
        this.setTag(className);
    }

    private void setTag(String className) {
        try {
            //get the NMS copy of the item
            Method asNMSCopy = NmsClasses.CraftItemStack.getDeclaredMethod("asNMSCopy", ItemStack.class);
            Object nmsStack = asNMSCopy.invoke(null, item);
            Method getTag = nmsStack.getClass().getDeclaredMethod("getTag");
            Object compound = getTag.invoke(nmsStack);
            Method setTag = nmsStack.getClass().getDeclaredMethod("setTag", NmsClasses.NBTTagCompound);
            // Items without NBT get a new compound, read back through getTag so later writes go to
            // the compound the stack actually holds.
            if (compound == null) {
                compound = NmsClasses.NBTTagCompound.newInstance();
                setTag.invoke(nmsStack, compound);
                compound = getTag.invoke(nmsStack);
            }
            Object myCompound = NmsClasses.NBTTagCompound.newInstance();
            //open a new compound for our plugin
            Method setMethod = myCompound.getClass().getDeclaredMethod("set", String.class, NmsClasses.NBTBase);
            // Servers before 1.15 build the string tag with a public constructor; newer ones use a
            // static method named a, invoked with a null receiver.
            if (MinecraftCompat.current.isOlderThan(MinecraftCompat.MinecraftVersion.v1_15_R1)) {
                Constructor<?> constructorNBTTagString = NmsClasses.NBTTagString.getConstructor(String.class);
                setMethod.invoke(myCompound, "itemEvent", constructorNBTTagString.newInstance(className));
            } else {
                Method method = NmsClasses.NBTTagString.getDeclaredMethod("a", String.class);
                setMethod.invoke(myCompound, "itemEvent", method.invoke(null, className));
            }
            Method setCompound = compound.getClass().getDeclaredMethod("set", String.class, NmsClasses.NBTBase);
            // Stored as QuameMex.itemEvent, the path that ItemManager.readEventId reads back.
            setCompound.invoke(compound, "QuameMex", myCompound);
            //write the tag back to the NMS item
            setTag.invoke(nmsStack, compound);
            Method asBukkitCopy = NmsClasses.CraftItemStack.getDeclaredMethod("asBukkitCopy", NmsClasses.ItemStack);
            // The tag reaches the plugin only through this assignment; on any reflection failure
            // the stack trace is printed and the item stays untagged.
            this.item = (ItemStack) asBukkitCopy.invoke(null, nmsStack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void applyBedVariant(String type) {
        if (type == null) {
            return;
        }
        // Only non-skull items whose type is "bed" (any case) on servers up to 1.12_R1 are
        // converted to BED with amount 1 and data value 14.
        if (this.item.getType() != LegacyMaterial.SKULL.toMaterial()
        		&& type.equalsIgnoreCase("bed")
                && MinecraftCompat.current.isOlderOrEqual(MinecraftCompat.MinecraftVersion.v1_12_R1)) {
            item.setType(Material.BED);
            item.setAmount(1);
            MaterialData materialData = item.getData();
            materialData.setData((byte)14);
            item.setData(materialData);
        }
    }

    @Override
    public ItemStack getItemStack() {
        // Returns a copy so callers can change or hand out the stack without altering this
        // template.
        return this.item.clone();
    }
}
