/*
 * Sets a real block at a location, with the material taken from a legacy name and data value
 * through LegacyMaterial, and labels it with one or two ArmorStandText lines below that point; the
 * id is only stored and returned.
 */
package org.quamemex.hologram;

import org.bukkit.Location;
import org.bukkit.Material;

public class HologramBlock {

    private Location location;
    private Material material;
    private ArmorStandText titleLine;
    private ArmorStandText subtitleLine;
    private int id;

    public HologramBlock(int id, Location location, String title, String materialName, Byte materialValue) {
        // Text lines get clones of the location because ArmorStandText.moveTo changes its stored
        // location in place.
        this.titleLine = new ArmorStandText(location.clone().add(0.0, -0.5, 0.0), title);
        this.id = id;
        this.location = location;
        applyMaterial(location, materialName, materialValue);
    }

    public HologramBlock(int id, Location location, String title, String subtitle, String materialName, Byte materialValue) {
        this.titleLine = new ArmorStandText(location.clone().add(0.0, -0.5, 0.0), title);
        // The subtitle sits 0.3 below the title; the one-line constructor leaves it null.
        this.subtitleLine = new ArmorStandText(location.clone().add(0.0, -0.8, 0.0), subtitle);
        this.id = id;
        this.location = location;
        applyMaterial(location, materialName, materialValue);
    }

    private void applyMaterial(Location location, String materialName, Byte materialValue) {
        this.material = LegacyMaterial.blockOf(materialName, materialValue.byteValue()).toMaterial();
        location.getWorld().getBlockAt(location).setType(getMaterial());
    }

    public Material getMaterial() {
        return material;
    }

    /**
     * Changes only the stored value, not the block in the world.
     */
    public void setMaterial(Material material) {
        this.material = material;
    }

    public int getId() {
        return id;
    }

    public ArmorStandText getTitleLine() {
        return titleLine;
    }

    public ArmorStandText getSubtitleLine() {
        return subtitleLine;
    }

    public Location getLocation() {
        return location;
    }
}
