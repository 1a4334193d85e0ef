// Stand-in for the WelteVia balloon plug-in (no registry serves it): balloons by id; each one
// created or removed is printed.
package org.weltevia.balloon;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;
import org.weltevia.balloon.constructor.Balloon;
import org.weltevia.balloon.request.BalloonRequest;
import org.weltevia.model.Model;
import org.weltevia.model.ModelManager;

public class BalloonManager {

    private final ModelManager models;
    private final Map<Integer, Balloon> balloons = new LinkedHashMap<>();
    private int nextId = 1;

    public BalloonManager(ModelManager models) {
        this.models = models;
    }

    public BalloonInterface createBalloon(BalloonRequest request) {
        Model model = models.getModels().get(request.getModel());
        if (model == null) {
            throw new IllegalArgumentException("Model " + request.getModel() + " is not loaded");
        }
        Balloon balloon = new Balloon(nextId++, request.getResource(), model);
        balloons.put(balloon.getId(), balloon);
        System.out.println("balloon " + balloon.getId() + " created " + model.getName() + " at " + request.getLocation());
        return balloon;
    }

    public Balloon getBalloon(int id) {
        return balloons.get(id);
    }

    public void deleteBalloon(Balloon balloon) {
        balloons.remove(balloon.getId());
        System.out.println("balloon " + balloon.getId() + " removed");
    }

    /** Binds the plug-in's balloons to its models as now loaded. */
    public void loadBalloons(JavaPlugin plugin) {
        balloons.values().stream().filter(balloon -> balloon.getResource().equals(plugin.getName()))
                .filter(balloon -> models.isLoaded(balloon.getModel().getName()))
                .forEach(balloon -> balloon.setModel(models.getModels().get(balloon.getModel().getName())));
    }

    public List<BalloonInterface> getBalloonByModel(Model model) {
        List<BalloonInterface> list = new ArrayList<>();
        balloons.values().stream().filter(balloon -> balloon.getModel() == model).forEach(list::add);
        return list;
    }
}
