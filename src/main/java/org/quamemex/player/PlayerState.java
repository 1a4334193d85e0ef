/*
 * Snapshots a player's location, inventory, armor, potion effects, food, health, experience,
 * flight permission and game mode, then resets the player. The reset empties the inventory and
 * armor, sets food and health to 20, zeroes experience and removes every active effect. restore()
 * writes the saved values back onto the same player. The saved location is only kept and exposed
 * through getLocation; restore does not teleport.
 */
package org.quamemex.player;

import java.util.Collection;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.quamemex.parkour.Parkour;

public class PlayerState {

  private final Player player;
  private Parkour parkour;
  private Location location;
  private ItemStack[] inventory;
  private ItemStack[] armor;
  private Collection<PotionEffect> effects;
  private int foodLevel;
  private double health;
  private int expLevel;
  private float exp;
  private boolean allowFlight;
  private GameMode gameMode;

  public PlayerState(Player player, Parkour parkour) {
    this.player = player;
    this.parkour = parkour;
    this.location = player.getLocation();
    this.inventory = player.getInventory().getContents();
    this.armor = player.getInventory().getArmorContents();
    this.effects = player.getActivePotionEffects();
    this.foodLevel = player.getFoodLevel();
    this.health = player.getHealth();
    this.expLevel = player.getLevel();
    this.exp = player.getExp();
    this.allowFlight = player.getAllowFlight();
    this.gameMode = player.getGameMode();

    // Everything is read into fields above before this reset, so the reset values are not what
    // gets saved.
    player.getInventory().clear();
    player.getInventory().setHelmet(null);
    player.getInventory().setChestplate(null);
    player.getInventory().setLeggings(null);
    player.getInventory().setBoots(null);
    player.setFoodLevel(20);
    player.setHealth(20);
    player.setExp(0);
    player.setLevel(0);
    // Removes each currently active effect by its type.
    for (PotionEffect potion : player.getActivePotionEffects()) {
      player.removePotionEffect(potion.getType());
    }
  }

  public void restore() {
    // Every non-null saved armor piece is forced to a stack size of 1 before being put back; null
    // entries are empty slots and are skipped.
    for (ItemStack itemStack : this.getArmor()) {
      if (itemStack == null) {
        continue;
      }
      itemStack.setAmount(1);
    }
    // Game mode and flight are written back here even though the constructor never changed them.
    this.getPlayer().setGameMode(this.getGameMode());
    this.getPlayer().setAllowFlight(this.getAllowFlight());
    this.getPlayer().getInventory().setArmorContents(this.getArmor());
    // If setContents rejects the saved array with IllegalArgumentException, the player gets a chat
    // message and the inventory is left as is. The effects, food, health and experience below are
    // still restored.
    try {
      this.getPlayer().getInventory().setContents(this.getInventory());
    } catch (IllegalArgumentException exception) {
      this.getPlayer().sendMessage(ChatColor.RED
          + "Sorry I can't restore your inventory. You are using bugged version of spigot.");
    }
    this.getPlayer().addPotionEffects(this.getEffects());
    this.getPlayer().setFoodLevel(this.getFoodLevel());
    this.getPlayer().setHealth(this.getHealth());
    this.getPlayer().setLevel(this.getExpLevel());
    this.getPlayer().setExp(this.getExp());
    // Sends the changed inventory to the client.
    this.getPlayer().updateInventory();
  }

  public Collection<PotionEffect> getEffects() {
    return effects;
  }

  public int getFoodLevel() {
    return foodLevel;
  }

  public double getHealth() {
    return health;
  }

  public Player getPlayer() {
    return player;
  }

  public ItemStack[] getInventory() {
    return inventory;
  }

  public ItemStack[] getArmor() {
    return armor;
  }

  public Location getLocation() {
    return location;
  }

  public int getExpLevel() {
    return expLevel;
  }

  public float getExp() {
    return exp;
  }

  public boolean getAllowFlight() {
    return allowFlight;
  }

  public GameMode getGameMode() {
    return gameMode;
  }

  public Parkour getParkour() {
    return parkour;
  }
}
