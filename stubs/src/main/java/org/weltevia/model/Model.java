// Stand-in for the WelteVia balloon plug-in (no registry serves it): a model file of a plug-in.
package org.weltevia.model;

public class Model {

    private final String name;
    private final String owner;

    public Model(String name, String owner) {
        this.name = name;
        this.owner = owner;
    }

    public String getName() {
        return name;
    }

    public String getOwner() {
        return owner;
    }
}
