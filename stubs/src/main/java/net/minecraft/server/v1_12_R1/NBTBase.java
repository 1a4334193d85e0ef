// Stand-in for the 1.12 server's tag value (reached by reflection).
package net.minecraft.server.v1_12_R1;

public abstract class NBTBase {

    public abstract NBTBase copy();
}
