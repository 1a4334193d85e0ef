// Stand-in for the Bukkit API (no registry serves it).
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND
}
