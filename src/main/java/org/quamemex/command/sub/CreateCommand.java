/*
 * Creates a named parkour and puts its creator into it. It first refuses players already in a
 * parkour and names already taken, then creates and joins the parkour and fills fixed hotbar slots
 * with the setup items. When the WelteVia integration is on, it copies three leaderboard model
 * templates into a per-parkour folder under Models and then asks WelteVia to reload this plugin's
 * models.
 */
package org.quamemex.command.sub;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.weltevia.api.WelteViaAPI;
import org.quamemex.command.SubCommand;
import org.quamemex.storage.ModelFile;
import org.quamemex.storage.FileUtils;
import org.quamemex.storage.error.ModelFileException;
import org.quamemex.item.ItemManager;
import org.quamemex.message.Messages;
import org.quamemex.main.QuameMex;
import org.quamemex.parkour.Parkour;
import org.quamemex.parkour.ParkourManager;

public class CreateCommand extends SubCommand
{
    @Override
    public void execute(String[] args, Player player)
    {
        ParkourManager parkourManager = this.manager.getParkourManager();
        // args[1] exists because ParkourCommand runs this only with at least one argument after
        // the sub-command name.
        String parkourName = args[1];
        // A player already in a parkour cannot start creating another.
        if (parkourManager.isInParkour(player)) {
            this.chatManager.sendFormatted(player, Messages.MODE, null);
            return;
        }

        for (Parkour existingParkour : parkourManager.getParkours()) {
            // A name that getParkour resolves stops creation and is reported through the %parkour
            // placeholder.
            if (parkourManager.getParkour(parkourName) != null) {
                HashMap<String, String> placeholder = new HashMap<>();
                placeholder.put("%parkour", parkourName);
                this.chatManager.sendFormatted(player, Messages.EXIST, placeholder);
                return;
            }
        }

        Parkour parkour = parkourManager.createParkour(parkourName);
        parkourManager.join(parkour, player);

        Inventory inventory = player.getInventory();
        ItemManager itemManager = this.manager.getItemManager();

        // Slots 0 to 3 get the start, rubber, leaderboard and finalize items, and slot 8 gets the
        // cancel item. Whatever those slots held is overwritten.
        inventory.setItem(0, itemManager.getItem("ItemStart").getItemStack());
        inventory.setItem(1, itemManager.getItem("ItemRubber").getItemStack());
        inventory.setItem(2, itemManager.getItem("ItemLeaderboard").getItemStack());
        inventory.setItem(3, itemManager.getItem("ItemFinalize").getItemStack());
        inventory.setItem(8, itemManager.getItem("ItemCancel").getItemStack());

        // The parkour name becomes a folder name, so files are written only when Models/<name>
        // resolves inside Models. A name such as "../x" fails the check and no templates are
        // copied.
        if (this.manager.getWelteViaFlag().isWelteVia()
                && isWithin(new File(this.plugin.getDataFolder(), "Models"), new File(new File(this.plugin.getDataFolder(), "Models"), parkour.getParkourName()))) {
            // Templates are read from Models/template and written into Models/<name> as
            // <name>-leaderboard-icon.lb, <name>-leaderboard-top.lb and
            // <name>-leaderboard-player.lb, with the parkour name as the last argument to
            // copyAndReplace.
            String path = "Models" + File.separator + "template" + File.separator;
            ModelFile modelFile;
            try {
                modelFile = new ModelFile(QuameMex.getInstance(), path + "leaderboard-icon");
                FileUtils.copyAndReplace(modelFile.getFile(), this.plugin.getDataFolder() + "/Models/" + parkour.getParkourName(), parkour.getParkourName() + "-leaderboard-icon." + "lb", parkour.getParkourName());

                modelFile = new ModelFile(QuameMex.getInstance(), path + "leaderboard-top");
                FileUtils.copyAndReplace(modelFile.getFile(), this.plugin.getDataFolder() + "/Models/" + parkour.getParkourName(), parkour.getParkourName() + "-leaderboard-top." + "lb", parkour.getParkourName());

                modelFile = new ModelFile(QuameMex.getInstance(), path + "leaderboard-player");
                FileUtils.copyAndReplace(modelFile.getFile(), this.plugin.getDataFolder() + "/Models/" + parkour.getParkourName(), parkour.getParkourName() + "-leaderboard-player." + "lb", parkour.getParkourName());

            }
            catch (ModelFileException exception)
            {
                // A failed template only logs a warning. Templates after the failing one are not
                // copied, but the parkour still exists.
                this.plugin.getLogger().warning(exception.getMessage());
            }
        }

        // Models are refreshed whenever WelteVia is on, even if the path check or a copy failed.
        if (this.manager.getWelteViaFlag().isWelteVia())
            WelteViaAPI.refreshModels(this.plugin);
    }

    /**
     * Compares canonical paths, so "." and ".." segments are resolved first. The separator
     * appended to the base stops a sibling such as Models2 from matching Models as a plain prefix,
     * and the base itself does not count as inside. Any IOException while resolving yields false.
     */
    private static boolean isWithin(File base, File target)
    {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException exception) {
            return false;
        }
    }

    @Override
    public String getPermission()
    {
        return this.manager.getConfig().getString("Settings.permissions.create-command");
    }

    @Override
    public int getMinArgs() {
        return 1;
    }
}
