/*
 * Sends the help message; it uses the same permission node as the bare parkour command.
 */
package org.quamemex.command.sub;

import org.bukkit.entity.Player;
import org.quamemex.command.SubCommand;
import org.quamemex.message.Messages;

public class HelpCommand extends SubCommand
{
    @Override
    public void execute(String[] args, Player player)
    {
        this.chatManager.sendFormatted(player, Messages.HELP, null);
    }

    @Override
    public String getPermission()
    {
        return this.manager.getConfig().getString("Settings.permissions.parkour-command");
    }

    @Override
    public int getMinArgs() {
        return 0;
    }
}
