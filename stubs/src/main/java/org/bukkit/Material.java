// Stand-in for the Bukkit API of 1.12 (no registry serves it): the materials the plug-in and the console use.
package org.bukkit;

public enum Material {
    AIR, STONE, DIAMOND, BED, GOLD_PLATE, IRON_PLATE, WOOD_DOOR, SKULL, SKULL_ITEM
}
