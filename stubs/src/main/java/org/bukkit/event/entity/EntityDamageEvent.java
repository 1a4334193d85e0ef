// Stand-in for the Bukkit API (no registry serves it).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityDamageEvent extends Event {

    public enum DamageCause {
        CONTACT, ENTITY_ATTACK, FALL, FIRE, LAVA, DROWNING, VOID, SUFFOCATION
    }

    private final Entity entity;
    /**
     * Stored but no getter returns it, unlike Bukkit, whose getCause does.
     */
    private final DamageCause cause;

    public EntityDamageEvent(Entity entity, DamageCause cause) {
        this.entity = entity;
        this.cause = cause;
    }

    public Entity getEntity() {
        return entity;
    }
}
