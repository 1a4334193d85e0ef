/*
 * Static facade over the WelteVia singleton. Each method fetches its manager on every call and
 * delegates to the balloon or model manager, so WelteVia.getInstance() must return a live instance
 * before any of these is used. refreshModels builds on loadModels: it hides the balloons of the
 * plugin's current models, drops those models, then loads models and balloons again.
 */
package org.weltevia.api;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.plugin.java.JavaPlugin;
import org.weltevia.balloon.BalloonAbstract;
import org.weltevia.balloon.BalloonInterface;
import org.weltevia.balloon.BalloonManager;
import org.weltevia.balloon.constructor.Balloon;
import org.weltevia.balloon.request.BalloonRequest;
import org.weltevia.main.WelteVia;
import org.weltevia.main.WelteViaManager;
import org.weltevia.model.Model;
import org.weltevia.model.ModelManager;

public class WelteViaAPI
{
    /**
     * Builds a request from the resource, model name and location, lets the balloon manager create
     * it and returns its numeric id. The result is cast to BalloonAbstract, so a BalloonInterface
     * of another type throws ClassCastException.
     */
    public static int createBalloon(String model, Location location, String resource)
    {
        WelteViaManager manager = WelteVia.getInstance().getManager();
        BalloonManager balloonManager = manager.getBalloonManager();
        BalloonRequest balloonRequest = new BalloonRequest(resource, model, location);
        BalloonInterface balloonInterface = balloonManager.createBalloon(balloonRequest);

        BalloonAbstract balloonAbstract = (BalloonAbstract)balloonInterface;

        return balloonAbstract.getId();
    }

    /**
     * Unknown ids are ignored; only an existing balloon is deleted.
     */
    public static void removeBalloon(int id)
    {
        WelteViaManager manager = WelteVia.getInstance().getManager();
        BalloonManager balloonManager = manager.getBalloonManager();
        Balloon balloon = balloonManager.getBalloon(id);
        if (balloon != null) {
            balloonManager.deleteBalloon(balloon);
        }
    }

    public static void loadModels(JavaPlugin plugin)
    {
        WelteViaManager manager = WelteVia.getInstance().getManager();
        ModelManager modelManager = manager.getModelManager();
        BalloonManager balloonManager = manager.getBalloonManager();
        // Models are loaded before balloons, which the balloon manager looks up by model.
        modelManager.loadModels(plugin);
        balloonManager.loadBalloons(plugin);
    }

    public static void refreshModels(JavaPlugin plugin)
    {
        WelteViaManager manager = WelteVia.getInstance().getManager();
        ModelManager modelManager = manager.getModelManager();
        BalloonManager balloonManager = manager.getBalloonManager();
        // Only the models belonging to the given plugin are visited.
        HashMap<String, Model> models = modelManager.getModels(plugin);
        for (Map.Entry<String, Model> entry : models.entrySet())
        {
            Model model = entry.getValue();
            List<BalloonInterface> balloons = balloonManager.getBalloonByModel(model);
            Iterator<BalloonInterface> iterator = balloons.iterator();
            while (iterator.hasNext())
            {
                BalloonInterface balloonInterface = iterator.next();
                BalloonAbstract balloonAbstract = (BalloonAbstract)balloonInterface;
                // Balloons are hidden, not deleted, before their model is dropped.
                balloonAbstract.hide();
            }
            // The two-argument remove drops the entry only while the key still maps to this same
            // model.
            modelManager.getModels().remove(entry.getKey(), entry.getValue());
        }
        loadModels(plugin);
    }

    /**
     * Delegates to the model manager by model name.
     */
    public static boolean isLoaded(String model)
    {
        WelteViaManager manager = WelteVia.getInstance().getManager();
        return manager.getModelManager().isLoaded(model);
    }
}
