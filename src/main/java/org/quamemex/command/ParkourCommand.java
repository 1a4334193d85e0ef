/*
 * Entry point for the parkour command. It rejects non-player senders and answers a bare command
 * with a version message. Otherwise it matches the first argument against a fixed table of
 * sub-command handlers and checks each handler's permission and minimum argument count before
 * calling execute. All replies go through the manager's shared MessageSender.
 */
package org.quamemex.command;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.quamemex.actions.MessageSender;
import org.quamemex.command.sub.CancelCommand;
import org.quamemex.command.sub.CheckpointCommand;
import org.quamemex.command.sub.CreateCommand;
import org.quamemex.command.sub.DeleteCommand;
import org.quamemex.command.sub.HelpCommand;
import org.quamemex.command.sub.LeaderboardCommand;
import org.quamemex.command.sub.ListCommand;
import org.quamemex.command.sub.ResetCommand;
import org.quamemex.message.Messages;
import org.quamemex.main.QuameMex;
import org.quamemex.main.QuameMexManager;

public class ParkourCommand implements CommandExecutor
{
    private final QuameMex plugin;
    private final QuameMexManager manager;
    /**
     * Keys are lower-case sub-command names. Lookups compare them ignoring case, so "/parkour
     * CREATE" matches "create".
     */
    private final Map<String, SubCommand> subCommands;

    /**
     * The plugin singleton and its manager must be ready here, because each SubCommand reads them
     * in its own field initializers.
     */
    public ParkourCommand() {
        this.plugin = QuameMex.getInstance();
        this.manager = this.plugin.getManager();
        this.subCommands = new HashMap<>();

        this.subCommands.put("create", new CreateCommand());
        this.subCommands.put("delete", new DeleteCommand());
        this.subCommands.put("list", new ListCommand());
        this.subCommands.put("help", new HelpCommand());
        this.subCommands.put("leaderboard", new LeaderboardCommand());
        this.subCommands.put("checkpoint", new CheckpointCommand());
        this.subCommands.put("reset", new ResetCommand());
        this.subCommands.put("cancel", new CancelCommand());
    }

    /**
     * Handles the command and dispatches it to the matching sub-command.
     */
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        // Non-player senders get false and no message.
        if (!(sender instanceof Player)) {
            return false;
        }
        Player player = (Player)sender;

        MessageSender chatManager = this.manager.getMessageSender();
        if (args.length < 1) {
            // For the bare command the permission node comes from the config; operators pass even
            // without it.
            if (!player.hasPermission(this.manager.getConfig().getString("Settings.permissions.parkour-command")) && !player.isOp()) {
                chatManager.sendFormatted(player, Messages.PERMISSION, null);
            } else {
                HashMap<String, String> placeholder = new HashMap<>();
                // The %version placeholder is filled from the plugin description's version.
                placeholder.put("%version", this.plugin.getDescription().getVersion());
                chatManager.sendFormatted(player, Messages.PARKOUR, placeholder);
            }
            return true;
        }

        String subCommand = args[0];
        boolean subCommandFound = false;
        // Scans every key instead of calling get so that matching ignores case. The keys differ
        // even when case is ignored, so at most one handler runs.
        for (String alias : getCommands().keySet()) {
            if (alias.equalsIgnoreCase(subCommand)) {
                SubCommand executor = getCommands().get(alias);
                boolean shouldExecute = true;

                // An empty permission string means the handler needs no permission.
                if (!executor.getPermission().isEmpty()) {
                    shouldExecute = player.hasPermission(executor.getPermission());

                    if ((!sender.isOp()) && (!player.hasPermission(executor.getPermission()))) {
                        chatManager.sendFormatted(player, Messages.PERMISSION, null);
                    }

                }
                // getMinArgs counts the arguments after the sub-command name. "/parkour create
                // Alpha" has args length 2, 1 >= 1, so it runs. "/parkour create" has 0 extra
                // arguments, so nothing runs.
                if ((shouldExecute) && (args.length - 1 >= executor.getMinArgs())) {
                    executor.execute(args, player);
                }
                subCommandFound = true;
            }
        }
        // Only a name that matched no key produces the unknown-command message; a failed
        // permission or argument check still counts as found.
        if (!subCommandFound) {
            chatManager.sendFormatted(player, Messages.UNKNOWN, null);
        }
        return true;
    }

    public Map<String, SubCommand> getCommands()
    {
        return this.subCommands;
    }
}
