// Stand-in for the 1.12 server's compound tag (reached by reflection): named tags.
package net.minecraft.server.v1_12_R1;

import java.util.HashMap;
import java.util.Map;

public class NBTTagCompound extends NBTBase {

    private final Map<String, NBTBase> map = new HashMap<>();

    public void set(String key, NBTBase value) {
        map.put(key, value);
    }

    /** The compound under key, or an empty one. */
    public NBTTagCompound getCompound(String key) {
        return map.get(key) instanceof NBTTagCompound ? (NBTTagCompound) map.get(key) : new NBTTagCompound();
    }

    /** The text under key, or "". */
    public String getString(String key) {
        return map.get(key) instanceof NBTTagString ? map.get(key).toString() : "";
    }

    @Override
    public NBTTagCompound copy() {
        NBTTagCompound copy = new NBTTagCompound();
        map.forEach((key, value) -> copy.set(key, value.copy()));
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NBTTagCompound && map.equals(((NBTTagCompound) other).map);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }
}
