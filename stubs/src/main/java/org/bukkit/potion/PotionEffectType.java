// Stand-in for the Bukkit API (no registry serves it).
package org.bukkit.potion;

public class PotionEffectType {

    public static final PotionEffectType SPEED = new PotionEffectType("SPEED");

    private final String name;

    public PotionEffectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
