// Stand-in for the WelteVia balloon plug-in (no registry serves it): what a new balloon is made of.
package org.weltevia.balloon.request;

import org.bukkit.Location;

public class BalloonRequest {

    private final String resource;
    private final String model;
    private final Location location;

    public BalloonRequest(String resource, String model, Location location) {
        this.resource = resource;
        this.model = model;
        this.location = location;
    }

    public String getResource() {
        return resource;
    }

    public String getModel() {
        return model;
    }

    public Location getLocation() {
        return location;
    }
}
