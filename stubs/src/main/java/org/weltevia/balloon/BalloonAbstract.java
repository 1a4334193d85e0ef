// Stand-in for the WelteVia balloon plug-in (no registry serves it): a balloon of a model.
package org.weltevia.balloon;

import org.weltevia.model.Model;

public abstract class BalloonAbstract implements BalloonInterface {

    private final int id;
    private final String resource;
    private Model model;

    protected BalloonAbstract(int id, String resource, Model model) {
        this.id = id;
        this.resource = resource;
        this.model = model;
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
    }

    /** Nothing is drawn on the stand-in, so there is nothing to hide. */
    public void hide() {
    }
}
