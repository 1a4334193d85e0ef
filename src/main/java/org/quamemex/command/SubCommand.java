/*
 * Base for the parkour sub-commands. Each handler supplies execute, a permission node and a
 * minimum argument count, and inherits the plugin, its manager and the shared MessageSender, all
 * resolved when the handler is constructed.
 */
package org.quamemex.command;

import org.bukkit.entity.Player;
import org.quamemex.actions.MessageSender;
import org.quamemex.main.QuameMex;
import org.quamemex.main.QuameMexManager;

public abstract class SubCommand
{
    protected final QuameMex plugin = QuameMex.getInstance();

    protected final QuameMexManager manager = this.plugin.getManager();

    protected final MessageSender chatManager = this.manager.getMessageSender();

    public abstract void execute(String[] args, Player player);

    /**
     * An empty string tells ParkourCommand to skip the permission check.
     */
    public abstract String getPermission();

    /**
     * Number of arguments required after the sub-command name, which is args[0].
     */
    public abstract int getMinArgs();
}
