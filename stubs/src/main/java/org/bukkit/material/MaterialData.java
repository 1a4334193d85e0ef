// Stand-in for the Bukkit API (no registry serves it): a material with its data value.
package org.bukkit.material;

public class MaterialData {

    private byte data;

    public MaterialData(byte data) {
        this.data = data;
    }

    public byte getData() {
        return data;
    }

    public void setData(byte data) {
        this.data = data;
    }
}
