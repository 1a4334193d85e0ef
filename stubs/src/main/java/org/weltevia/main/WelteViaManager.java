// Stand-in for the WelteVia balloon plug-in (no registry serves it).
package org.weltevia.main;

import org.weltevia.balloon.BalloonManager;
import org.weltevia.model.ModelManager;

public class WelteViaManager {

    private final ModelManager modelManager = new ModelManager();
    private final BalloonManager balloonManager = new BalloonManager(modelManager);

    public BalloonManager getBalloonManager() {
        return balloonManager;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }
}
