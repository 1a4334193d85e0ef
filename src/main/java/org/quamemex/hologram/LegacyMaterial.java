package org.quamemex.hologram;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.quamemex.compat.MinecraftCompat;

/**
 * A material the plug-in names by its legacy name and data value, and its name from 1.13 on,
 * where data values became part of the names.
 */
public enum LegacyMaterial {
    GOLD_PLATE(0, "GOLD_PLATE", "LIGHT_WEIGHTED_PRESSURE_PLATE"),
    IRON_PLATE(0, "IRON_PLATE", "HEAVY_WEIGHTED_PRESSURE_PLATE"),
    WOOD_DOOR(0, "WOOD_DOOR", "OAK_DOOR"),
    // The stop item is a red bed, as CreatorItem makes it below 1.13.
    BED(0, "BED", "RED_BED"),
    SKULL(0, "SKULL", "SKELETON_SKULL"),
    PLAYER_HEAD(3, "SKULL_ITEM", "PLAYER_HEAD");

    private final byte data;
    private final String legacyName;
    private final String modernName;

    LegacyMaterial(int data, String legacyName, String modernName) {
        this.data = (byte) data;
        this.legacyName = legacyName;
        this.modernName = modernName;
    }

    public static LegacyMaterial blockOf(String name, byte data) {
        for (LegacyMaterial material : values()) {
            if (material.name().equals(name) && material.data == data) {
                return material;
            }
        }
        throw new IllegalArgumentException("No material " + name + ":" + data);
    }

    private static boolean isFlattened() {
        return MinecraftCompat.current.isAtLeast(MinecraftCompat.MinecraftVersion.v1_13_R1);
    }

    public Material toMaterial() {
        return Material.valueOf(isFlattened() ? modernName : legacyName);
    }

    public ItemStack getItemStack() {
        return new ItemStack(toMaterial(), 1, (short) (isFlattened() ? 0 : data));
    }
}
