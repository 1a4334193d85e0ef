/*
 * Builds a player-head item carrying a skin texture value, with a random UUID as the owner id.
 * From 1.16 it writes a SkullOwner compound holding the id and the texture straight into a server
 * item stack and converts it back; on older servers it sets a game profile with a textures
 * property into the head's item meta. A reflection failure prints its stack trace and leaves the
 * item null.
 */
package org.quamemex.hologram;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.authlib.properties.PropertyMap;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import org.quamemex.compat.MinecraftCompat;
import org.quamemex.nms.NmsClasses;
import org.quamemex.nms.NmsReflection;

public class TexturedHead {

    private ItemStack item;

    public TexturedHead() {
        // The no-argument constructor passes a fixed texture value.
        this("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNWY2OTNlZDY0MjZlN2MxY2Y2Y2QyZTE5YWU5OTllYmE0NDE0YWRiN2EyZTc1MmQyOTYwODJiODZlNzE4ZCJ9fX0");
    }

    public TexturedHead(String texture) {
        item = createHead(UUID.randomUUID(), texture);
    }

    /**
     * Returns null only for the listed reflection exceptions; any other exception propagates to
     * the caller.
     */
    protected ItemStack createHead(UUID uuid, String textureValue) {
        try {
            if (MinecraftCompat.current.isAtLeast(MinecraftCompat.MinecraftVersion.v1_16_R1)) {
                return createHeadWithNbt(uuid.toString(), textureValue);
            } else {
                // The profile name stays null; only the UUID and the textures property are set.
                GameProfile profile = new GameProfile(uuid, null);
                PropertyMap propertyMap = profile.getProperties();
                propertyMap.put("textures", new Property("textures", textureValue));
                // Damage value 3 selects the player head among the legacy skull types.
                ItemStack head = new ItemStack(Objects.requireNonNull(LegacyMaterial.PLAYER_HEAD.toMaterial()), 1, (short) 3);
                ItemMeta headMeta = head.getItemMeta();
                Class<?> headMetaClass = headMeta.getClass();
                // The profile is written into the meta's field named profile by reflection, with
                // access checks turned off.
                Field field = NmsReflection.getField(headMetaClass, "profile");
                assert field != null;
                field.setAccessible(true);
                field.set(headMeta, profile);
                head.setItemMeta(headMeta);
                return head;
            }
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | InstantiationException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Produces the tag SkullOwner = {Id: uuid, Properties: {textures: [{Value: texture}]}} on a
     * fresh head stack and returns a Bukkit copy of it.
     */
    private ItemStack createHeadWithNbt(String uuid, String textureValue) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, InstantiationException {
        Method asNMSCopy = NmsClasses.CraftItemStack.getDeclaredMethod("asNMSCopy", ItemStack.class);
        Object nmsStack = asNMSCopy.invoke(null, new ItemStack(LegacyMaterial.PLAYER_HEAD.toMaterial(), 1, (short) 3));
        Method getTag = nmsStack.getClass().getDeclaredMethod("getTag");
        Object compound = getTag.invoke(nmsStack);
        Method setTag = nmsStack.getClass().getDeclaredMethod("setTag", NmsClasses.NBTTagCompound);
        // A fresh stack may carry no tag; then an empty compound is attached and read back so the
        // later writes go to the stack's own tag.
        if (compound == null) {
            compound = NmsClasses.NBTTagCompound.newInstance();
            setTag.invoke(nmsStack, compound);
            compound = getTag.invoke(nmsStack);
        }
        Object skullOwner = NmsClasses.NBTTagCompound.newInstance();
        Method setSkullOwner = skullOwner.getClass().getDeclaredMethod("set", String.class, NmsClasses.NBTBase);
        // From 1.15 NBTTagString is built with its String constructor; on older servers its static
        // method a creates it.
        if (MinecraftCompat.current.isAtLeast(MinecraftCompat.MinecraftVersion.v1_15_R1)) {
            Constructor<?> constructorNBTTagString = NmsClasses.NBTTagString.getConstructor(String.class);
            setSkullOwner.invoke(skullOwner, "Id", constructorNBTTagString.newInstance(uuid));
        } else {
            Method method = NmsClasses.NBTTagString.getDeclaredMethod("a", String.class);
            setSkullOwner.invoke(skullOwner, "Id", method.invoke(null, uuid));
        }
        Object properties = NmsClasses.NBTTagCompound.newInstance();
        Object textures = NmsClasses.NBTTagList.newInstance();
        Object value = NmsClasses.NBTTagCompound.newInstance();
        if (MinecraftCompat.current.isAtLeast(MinecraftCompat.MinecraftVersion.v1_15_R1)) {
            Constructor<?> constructorNBTTagString = NmsClasses.NBTTagString.getConstructor(String.class);
            Method setValue = value.getClass().getDeclaredMethod("set", String.class, NmsClasses.NBTBase);
            setValue.invoke(value, "Value", constructorNBTTagString.newInstance(textureValue));
        } else {
            Method setValue = value.getClass().getDeclaredMethod("set", String.class, NmsClasses.NBTBase);
            Method method = NmsClasses.NBTTagString.getDeclaredMethod("a", String.class);
            setValue.invoke(value, "Value", method.invoke(null, textureValue));
        }
        // From 1.14 the list takes add(value); older servers need add(index, value), with 0 for
        // the first entry.
        if (MinecraftCompat.current.isAtLeast(MinecraftCompat.MinecraftVersion.v1_14_R1)) {
            Method addTextures = textures.getClass().getDeclaredMethod("add", NmsClasses.NBTBase);
            addTextures.invoke(textures, value);
        } else {
            Method addTextures = textures.getClass().getDeclaredMethod("add", int.class, NmsClasses.NBTBase);
            addTextures.invoke(textures, 0, value);
        }
        Method setProperties = properties.getClass().getDeclaredMethod("set", String.class, NmsClasses.NBTBase);
        setProperties.invoke(properties, "textures", textures);
        setSkullOwner.invoke(skullOwner, "Properties", properties);

        // The finished SkullOwner compound is written into the stack's tag, and the tag is set
        // again before the copy is made.
        Method setCompound = compound.getClass().getDeclaredMethod("set", String.class, NmsClasses.NBTBase);
        setCompound.invoke(compound, "SkullOwner", skullOwner);
        setTag.invoke(nmsStack, compound);
        // asBukkitCopy yields a Bukkit stack built from the edited server stack.
        Method asBukkitCopy = NmsClasses.CraftItemStack.getDeclaredMethod("asBukkitCopy", NmsClasses.ItemStack);
        return (ItemStack) asBukkitCopy.invoke(null, nmsStack);
    }

    public ItemStack getItemStack() {
        return item;
    }
}
