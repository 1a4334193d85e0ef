package org.quamemex.nms;

import java.lang.reflect.Field;

import org.bukkit.entity.Player;
import org.quamemex.compat.MinecraftCompat;

/**
 * Finds the classes of the running server's version, whose package names carry that version.
 */
public final class NmsReflection {

    private NmsReflection() {
    }

    public static Class<?> getNmsClass(String name) throws ClassNotFoundException {
        return Class.forName("net.minecraft.server." + MinecraftCompat.current.name() + "." + name);
    }

    public static Class<?> getCraftClass(String name) throws ClassNotFoundException {
        return Class.forName("org.bukkit.craftbukkit." + MinecraftCompat.current.name() + "." + name);
    }

    /**
     * The connection of the player's server entity, which packets are sent through.
     */
    public static Object getConnection(Player player) throws ReflectiveOperationException {
        Object handle = player.getClass().getMethod("getHandle").invoke(player);
        return handle.getClass().getField("playerConnection").get(handle);
    }

    /**
     * The field declared by the type or by the nearest of its superclasses, or null.
     */
    public static Field getField(Class<?> type, String name) {
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            try {
                return current.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }
}
