// Stand-in for the Bukkit API (no registry serves it): slots of items. A set item is copied in,
// and a got item is the one in the slot, as on a server.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Inventory {

    private final ItemStack[] contents;
    private final String title;

    public Inventory(int size, String title) {
        this.contents = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public ItemStack getItem(int slot) {
        return contents[slot];
    }

    public void setItem(int slot, ItemStack item) {
        contents[slot] = item == null || item.getAmount() <= 0 ? null : item.clone();
    }

    /** Stacks each item onto a like one, up to 64, then into the first empty slots. */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            int left = item.getAmount();
            for (int i = 0; i < contents.length && left > 0; i++) {
                if (contents[i] != null && contents[i].isSimilar(item) && contents[i].getAmount() < 64) {
                    int moved = Math.min(left, 64 - contents[i].getAmount());
                    contents[i].setAmount(contents[i].getAmount() + moved);
                    left -= moved;
                }
            }
            for (int i = 0; i < contents.length && left > 0; i++) {
                if (contents[i] == null) {
                    contents[i] = item.clone();
                    contents[i].setAmount(Math.min(left, 64));
                    left -= contents[i].getAmount();
                }
            }
        }
    }

    public void clear() {
        Arrays.fill(contents, null);
    }

    public ItemStack[] getContents() {
        return contents.clone();
    }

    public void setContents(ItemStack[] items) {
        if (items.length > contents.length) {
            throw new IllegalArgumentException("Invalid inventory size; expected " + contents.length + " or less");
        }
        clear();
        for (int i = 0; i < items.length; i++) {
            setItem(i, items[i]);
        }
    }

    /** The non-empty slots, as the console prints them. */
    public String describe() {
        List<String> slots = new ArrayList<>();
        for (int i = 0; i < contents.length; i++) {
            if (contents[i] != null) {
                slots.add(i + "=" + contents[i]);
            }
        }
        return String.join(", ", slots);
    }
}
