/*
 * Deletes a parkour by name. Unknown names get a not-exist message, and a parkour whose status is
 * OFF is refused with the disabled message. Otherwise its points, its config section and, with
 * WelteVia on, its model folder are removed before it is dropped from the manager's list.
 */
package org.quamemex.command.sub;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.apache.commons.io.FileUtils;
import org.bukkit.entity.Player;
import org.weltevia.api.WelteViaAPI;
import org.quamemex.command.SubCommand;
import org.quamemex.message.Messages;
import org.quamemex.parkour.Parkour;
import org.quamemex.parkour.ParkourManager;

public class DeleteCommand extends SubCommand
{
    @Override
    public void execute(String[] args, Player player)
    {
        ParkourManager parkourManager = this.manager.getParkourManager();
        // args[1] exists because getMinArgs requires one argument after the sub-command name.
        String parkourName = args[1];
        Parkour parkour = parkourManager.getParkour(parkourName);
        if (parkour == null) {
            HashMap<String, String> placeholder = new HashMap<>();
            placeholder.put("%parkour", args[1]);
            this.chatManager.sendFormatted(player, Messages.NOT_EXIST, placeholder);
            return;
        }

        // Only a parkour whose status is not OFF is deleted.
        if (parkour.getStatus() != Parkour.ParkourStatus.OFF) {
            parkour.removeAllPoints();

            // Setting the path to null removes the whole Parkours.<name> section. save writes the
            // change out before the in-memory list is touched.
            this.manager.getParkoursConfig().set("Parkours." + parkour.getParkourName(), null);
            this.manager.getParkoursConfig().save();
            if (this.manager.getWelteViaFlag().isWelteVia()) {
                try {
                    File modelsFolder = new File(this.plugin.getDataFolder(), "Models");
                    File parkourFolder = new File(this.plugin.getDataFolder() + "/Models/" + parkour.getParkourName());
                    // Uses the same containment check as when the folder was created.
                    // deleteDirectory then removes the folder and everything in it.
                    if (isWithin(modelsFolder, parkourFolder)) {
                        FileUtils.deleteDirectory(parkourFolder);
                    }
                    WelteViaAPI.removeBalloon(0);
                }
                catch (IOException exception)
                {
                }
            }
            parkourManager.getParkours().remove(parkour);
        } else {
            this.chatManager.sendFormatted(player, Messages.DISABLED, null);
        }
    }

    /**
     * Canonical-path prefix test with a trailing separator: Models/../x resolves outside Models
     * and yields false, as does any IOException.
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
        return this.manager.getConfig().getString("Settings.permissions.delete-command");
    }

    @Override
    public int getMinArgs() {
        return 1;
    }
}
