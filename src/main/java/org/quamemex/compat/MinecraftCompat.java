package org.quamemex.compat;

import org.bukkit.Bukkit;

/**
 * The Minecraft version of the running server, read from the package of its server class: a
 * server class in org.bukkit.craftbukkit.v1_12_R1 gives v1_12_R1.
 */
public final class MinecraftCompat {

    public static final MinecraftVersion current = MinecraftVersion.valueOf(
            Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3]);

    private MinecraftCompat() {
    }

    /**
     * The versions the plug-in tells apart, oldest first.
     */
    public enum MinecraftVersion {
        v1_8_R1, v1_8_R2, v1_8_R3, v1_9_R1, v1_9_R2, v1_11_R1, v1_12_R1, v1_13_R1, v1_14_R1, v1_15_R1, v1_16_R1;

        public boolean isOlderThan(MinecraftVersion version) {
            return compareTo(version) < 0;
        }

        public boolean isOlderOrEqual(MinecraftVersion version) {
            return compareTo(version) <= 0;
        }

        public boolean isAtLeast(MinecraftVersion version) {
            return compareTo(version) >= 0;
        }

        public boolean isNewerThan(MinecraftVersion version) {
            return compareTo(version) > 0;
        }
    }
}
