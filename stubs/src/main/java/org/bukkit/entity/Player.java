// Stand-in for the Bukkit API (no registry serves it): a player; chat lines are printed as
// "[NAME] text" with colour codes stripped.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Player extends HumanEntity implements OfflinePlayer, CommandSender {

    private final String name;
    private final UUID uniqueId;
    private boolean op;
    private boolean allowFlight;
    private boolean flying;
    private int foodLevel = 20;
    private int level;
    private float exp;

    public Player(String name, Location location) {
        super(location);
        this.name = name;
        // As an offline-mode server derives it, so a name keeps its id across restarts.
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + ChatColor.stripColor(message));
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** Permissions that no plug-in grants default to operators, as on a server. */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    public void setAllowFlight(boolean allowFlight) {
        this.allowFlight = allowFlight;
        flying &= allowFlight;
    }

    public boolean isFlying() {
        return flying;
    }

    public void setFlying(boolean flying) {
        this.flying = flying;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public float getExp() {
        return exp;
    }

    public void setExp(float exp) {
        this.exp = exp;
    }

    public void updateInventory() {
    }
}
