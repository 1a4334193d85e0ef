// Stand-in for the 1.12 server's text tag (reached by reflection).
package net.minecraft.server.v1_12_R1;

public class NBTTagString extends NBTBase {

    private final String data;

    public NBTTagString(String data) {
        this.data = data;
    }

    @Override
    public NBTTagString copy() {
        return this;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NBTTagString && data.equals(((NBTTagString) other).data);
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }

    @Override
    public String toString() {
        // Bare text; the 1.12 server quotes and escapes it.
        return data;
    }
}
