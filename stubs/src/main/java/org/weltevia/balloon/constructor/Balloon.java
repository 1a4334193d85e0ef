// Stand-in for the WelteVia balloon plug-in (no registry serves it).
package org.weltevia.balloon.constructor;

import org.weltevia.balloon.BalloonAbstract;
import org.weltevia.model.Model;

public class Balloon extends BalloonAbstract {

    public Balloon(int id, String resource, Model model) {
        super(id, resource, model);
    }
}
