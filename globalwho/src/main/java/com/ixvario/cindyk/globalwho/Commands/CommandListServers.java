/*
 * Handles the admin command that prints the configured display list. It sends a heading notice and
 * then every name from GlobalWho.config.servers joined into one notice, or a hint to use the add
 * command when the list is empty.
 */
package com.ixvario.cindyk.globalwho.Commands;

import com.ixvario.cindyk.globalwho.GlobalWho;
import com.ixvario.cindyk.globalwho.utilities.SendMessages;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class CommandListServers extends Command {

    public CommandListServers(String name) {
        super(name);
    }

    @Override
    public void execute(CommandSender commandSender, String[] strings) {

        if (commandSender.hasPermission(GlobalWho.adminPermission)) {

            // Any argument at all only prints the usage line.
            if (strings.length != 0) {
                SendMessages.NoticeMessage(commandSender, " /gwlistservers");
            } else {
                if (GlobalWho.config.servers.size() > 0) {
                    SendMessages.NoticeMessage(commandSender, " ==[Servers to Show in the gwho]== ");
                    String serverlist = "";
                    for (String server : GlobalWho.config.servers) {
                        // Each name is followed by ", ", so servers lobby and survival print as
                        // "lobby, survival, ".
                        serverlist += server + ", ";
                    }
                    SendMessages.NoticeMessage(commandSender,serverlist);
                } else {
                    SendMessages.NoticeMessage(commandSender, " No Servers to show on the list. Use /gwaddserver (servername)");
                }
            }
        } else {
            SendMessages.NoticeMessage(commandSender," You do not have permissions for this command.");
        }

    }
}
