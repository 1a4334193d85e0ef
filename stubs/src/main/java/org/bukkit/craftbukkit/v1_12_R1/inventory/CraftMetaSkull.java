// Stand-in for the 1.12 server's skull meta: the profile that gives a head its texture.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import com.mojang.authlib.GameProfile;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftMetaSkull extends ItemMeta {

    private GameProfile profile;
}
