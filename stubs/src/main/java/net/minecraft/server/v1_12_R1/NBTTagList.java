// Stand-in for the 1.12 server's list tag (reached by reflection).
package net.minecraft.server.v1_12_R1;

import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {

    private final List<NBTBase> list = new ArrayList<>();

    /**
     * The 1.12 server rejects a tag not of the list's type; this does not.
     */
    public void add(NBTBase value) {
        list.add(value);
    }

    @Override
    public NBTTagList copy() {
        NBTTagList copy = new NBTTagList();
        list.forEach(value -> copy.add(value.copy()));
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NBTTagList && list.equals(((NBTTagList) other).list);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }
}
