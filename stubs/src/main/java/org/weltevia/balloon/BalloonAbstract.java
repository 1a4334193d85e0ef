// Stand-in for the WelteVia balloon plug-in (no registry serves it): a balloon of a model at a place.
package org.weltevia.balloon;

import org.bukkit.Location;
import org.weltevia.model.Model;

public abstract class BalloonAbstract implements BalloonInterface {

    private final int id;
    private final String resource;
    private final Location location;
    private Model model;
    private boolean hidden;

    protected BalloonAbstract(int id, String resource, Model model, Location location) {
        this.id = id;
        this.resource = resource;
        this.model = model;
        this.location = location;
    }

    public int getId() {
        return id;
    }

    public String getResource() {
        return resource;
    }

    public Model getModel() {
        return model;
    }

    public void setModel(Model model) {
        this.model = model;
        this.hidden = false;
    }

    public void hide() {
        hidden = true;
    }
}
