// Stand-in for the WelteVia balloon plug-in (no registry serves it): a model file of a plug-in.
package org.weltevia.model;

import java.io.File;

public class Model {

    private final String name;
    private final String owner;
    private final File file;

    public Model(String name, String owner, File file) {
        this.name = name;
        this.owner = owner;
        this.file = file;
    }

    public String getName() {
        return name;
    }

    public String getOwner() {
        return owner;
    }

    public File getFile() {
        return file;
    }
}
