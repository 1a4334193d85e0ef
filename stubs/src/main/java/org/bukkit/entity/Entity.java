// Stand-in for the Bukkit API (no registry serves it): something with a place in a world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public abstract class Entity {

    private Location location;

    protected Entity(Location location) {
        this.location = location.clone();
    }

    public abstract String getName();

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    /** Moves without a teleport, as walking does (console only). */
    public void setLocation(Location location) {
        this.location = location.clone();
    }

    public boolean teleport(Location location) {
        this.location = location.clone();
        System.out.println("teleport " + getName() + " " + location);
        return true;
    }
}
