// Stand-in for the Bukkit API (no registry serves it): an entity with an inventory and menus;
// the console prints each menu opened or closed.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public abstract class HumanEntity extends LivingEntity implements InventoryHolder {

    private final PlayerInventory inventory = new PlayerInventory();
    private InventoryView openView;
    private GameMode gameMode = GameMode.SURVIVAL;

    protected HumanEntity(Location location) {
        super(location);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public InventoryView openInventory(Inventory inventory) {
        openView = new InventoryView(inventory);
        System.out.println("menu " + getName() + " opened " + inventory.getTitle() + ": " + inventory.describe());
        return openView;
    }

    public void closeInventory() {
        if (openView != null) {
            System.out.println("menu " + getName() + " closed " + openView.getTitle());
            openView = null;
        }
    }

    /** The open menu, or the player's own inventory when none is open. */
    public InventoryView getOpenInventory() {
        return openView != null ? openView : new InventoryView(inventory);
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }
}
