// Stand-in for the Bukkit API (no registry serves it): a world whose blocks are kept in a map.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

/**
 * Bukkit's World is an interface; this class has no terrain, so unset blocks read as AIR.
 */
public class World {

    private final String name;
    private final Map<List<Integer>, Material> blocks = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Material getType(Block block) {
        return blocks.getOrDefault(key(block), Material.AIR);
    }

    public void setType(Block block, Material type) {
        if (type == Material.AIR) {
            blocks.remove(key(block));
        } else {
            blocks.put(key(block), type);
        }
    }

    private static List<Integer> key(Block block) {
        Location l = block.getLocation();
        return List.of(l.getBlockX(), l.getBlockY(), l.getBlockZ());
    }
}
