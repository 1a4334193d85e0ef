// Stand-in for the Bukkit API (no registry serves it): an entity with health and potion effects.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public abstract class LivingEntity extends Entity {

    private double health = 20;
    private final List<PotionEffect> effects = new ArrayList<>();

    protected LivingEntity(Location location) {
        super(location);
    }

    public double getHealth() {
        return health;
    }

    /**
     * Takes any value, unlike Bukkit, which throws for health below 0 or above the maximum.
     */
    public void setHealth(double health) {
        this.health = health;
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects);
    }

    public boolean addPotionEffects(Collection<PotionEffect> effects) {
        return this.effects.addAll(effects);
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.removeIf(effect -> effect.getType() == type);
    }
}
