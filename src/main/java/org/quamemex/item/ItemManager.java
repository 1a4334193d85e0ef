/*
 * Keeps one shared instance of each plugin item and balloon, keyed by id text. It maps an in-game
 * stack back to its instance by reading the QuameMex.itemEvent NBT string that CreatorItem writes.
 * registerItems must run before any lookup. findItem checks items first, then balloons, so a key
 * present in both resolves to the items entry.
 */
package org.quamemex.item;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.bukkit.inventory.ItemStack;
import org.quamemex.item.balloon.LeaderboardIconBalloon;
import org.quamemex.item.balloon.LeaderboardPlayerBalloon;
import org.quamemex.item.balloon.LeaderboardTopBalloon;
import org.quamemex.item.control.CheckpointItem;
import org.quamemex.item.control.ResetItem;
import org.quamemex.item.control.StopItem;
import org.quamemex.item.creator.CancelItem;
import org.quamemex.item.creator.FinalizeItem;
import org.quamemex.item.creator.LeaderboardItem;
import org.quamemex.item.creator.PointItem;
import org.quamemex.item.creator.RubberItem;
import org.quamemex.item.creator.StartItem;
import org.quamemex.exception.ItemLoadException;
import org.quamemex.main.QuameMex;
import org.quamemex.main.QuameMexManager;
import org.quamemex.nms.NmsClasses;

public class ItemManager {
    protected final QuameMex plugin = QuameMex.getInstance();
    protected final QuameMexManager manager = this.plugin.getManager();
    /**
     * Creator and control items, kept apart from balloons so getItem never returns a balloon.
     */
    private final HashMap<String, ParkourItem> items = new HashMap<>();
    private final HashMap<String, ParkourItem> balloons = new HashMap<>();

    /** registers all item instances under their keys. **/
    public void registerItems() throws ItemLoadException {
        this.items.put("ItemCancel", new CancelItem());
        this.items.put("ItemFinalize", new FinalizeItem());
        this.items.put("ItemLeaderboard", new LeaderboardItem());
        this.items.put("ItemPoint", new PointItem());
        this.items.put("ItemRubber", new RubberItem());
        this.items.put("ItemStart", new StartItem());

        this.items.put("ItemCheckpoint", new CheckpointItem());
        this.items.put("ItemReset", new ResetItem());
        this.items.put("ItemStop", new StopItem());

        this.balloons.put("ItemBalloon1", new LeaderboardIconBalloon());
        this.balloons.put("ItemBalloon2", new LeaderboardTopBalloon());
        this.balloons.put("ItemBalloon3", new LeaderboardPlayerBalloon());
    }

    /** go through class instances to find desired ParkourItem. **/
    public ParkourItem findItem(ItemStack itemStack) {
        // A match needs the tag text to equal a key here exactly; the empty string from a failed
        // read matches neither map, giving null.
        final String id = this.readEventId(itemStack);
        if (this.items.containsKey(id)) {
            return this.items.get(id);
        } else if (this.balloons.containsKey(id)) {
            return this.balloons.get(id);
        }
        return null;
    }

    /** get the itemEvent value from an item NBT tag. **/
    public String readEventId(ItemStack itemStack) {
        try {
            //get the NMS copy of the item
            Method asNMSCopy = NmsClasses.CraftItemStack.getDeclaredMethod("asNMSCopy", ItemStack.class);
            Object nmsStack = asNMSCopy.invoke(null, itemStack);
            Method getTag = nmsStack.getClass().getDeclaredMethod("getTag");
            // For a stack with no NBT this is null and the next reflective call throws, so
            // untagged items fall into the catch and yield "".
            Object compound = getTag.invoke(nmsStack);
            Method getCompound = compound.getClass().getDeclaredMethod("getCompound", String.class);
            Object inCompound = getCompound.invoke(compound, "QuameMex");
            // Looked up on the outer compound's class but invoked on the inner one, which works
            // because both are the same compound type.
            Method getString = compound.getClass().getDeclaredMethod("getString",     String.class);
            Object inCompoundValue = getString.invoke(inCompound, "itemEvent");
            return inCompoundValue.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** use item instance. **/
    public ParkourItem getItem(String id) {
        // Returns null for an unknown id or for a balloon key.
        return this.items.get(id);
    }

    /** use balloon item instance. **/
    public ParkourItem getBalloon(String id) {
        return this.balloons.get(id);
    }
}
