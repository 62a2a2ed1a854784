/*
 * Answers an admin's help request by sending a fixed list of the plugin's commands, one notice
 * line at a time through SendMessages, and ignores any arguments.
 */
package com.ixvario.cindyk.globalwho.Commands;

import com.ixvario.cindyk.globalwho.GlobalWho;
import com.ixvario.cindyk.globalwho.utilities.SendMessages;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

/**
 * /gwhohelp prints the command list for admins only.
 */
public class CommandHelp extends Command {

    /**
     * The name is passed unchanged to the proxy's Command constructor, which uses it as the label
     * this command is registered under.
     */
    public CommandHelp(String name) {

        super(name);
    }

    /**
     * The arguments are never read, so "/gwhohelp anything" prints the same list as "/gwhohelp".
     */
    @Override
    public void execute(CommandSender commandSender, String[] strings) {

        // There is no else branch, so a sender without admin permission gets no reply at all.
        if (commandSender.hasPermission(GlobalWho.adminPermission)) {
            // Each line is its own NoticeMessage call, so a new command needs one more call here,
            // in the order it should appear.
            SendMessages.NoticeMessage(commandSender, "===Global Who Version 1.0===");
            SendMessages.NoticeMessage(commandSender, " Commands: ");
            SendMessages.NoticeMessage(commandSender, "  /gwho or /globalwho : displays user list for configured servers ");
            SendMessages.NoticeMessage(commandSender, "  /gwaddserver (servername): add server to the display list ");
            SendMessages.NoticeMessage(commandSender, "  /gwremoveserver (servername): remove server to the display list ");
            SendMessages.NoticeMessage(commandSender, "  /gwlistservers : display the list of servers to show in the globalwho");
            SendMessages.NoticeMessage(commandSender, "  /gwAddGroupColor (group) (color) : Color users within that group");
            SendMessages.NoticeMessage(commandSender, "  /gwRemoveGroupColor (group): Remove group from being colored");
        }
    }
}
