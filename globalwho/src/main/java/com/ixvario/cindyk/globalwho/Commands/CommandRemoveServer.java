/*
 * Handles the admin command that takes one server off GlobalWho.config.servers and saves the
 * config. Unlike adding, it does not ask the proxy whether the server exists. A name left in the
 * list after the server was dropped from the proxy can therefore still be removed. Each outcome
 * sends the sender one notice.
 */
package com.ixvario.cindyk.globalwho.Commands;

import com.ixvario.cindyk.globalwho.GlobalWho;
import com.ixvario.cindyk.globalwho.utilities.SendMessages;

import net.cubespace.Yamler.Config.InvalidConfigurationException;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class CommandRemoveServer extends Command {

    public CommandRemoveServer(String name) {
        super(name);
    }

    @Override
    public void execute(CommandSender commandSender, String[] strings) {

        if (commandSender.hasPermission(GlobalWho.adminPermission)) {
            // Exactly one argument is accepted; anything else prints the usage line.
            if (strings.length != 1) {
                // incorrect number of strings
                SendMessages.NoticeMessage(commandSender," /gwremoveserver (servername)");
            } else {
                // The name must match exactly, so "Lobby" does not remove "lobby".
                if (!GlobalWho.config.servers.contains(strings[0])) {
                    SendMessages.NoticeMessage(commandSender, " Server is not on the list: " + strings[0]);
                } else {
                    GlobalWho.config.servers.remove(strings[0]);
                    try {
                        // If saving fails, the server is already gone from memory and the failure
                        // is logged and told to the sender.
                        GlobalWho.config.save();
                        SendMessages.NoticeMessage(commandSender, " Server " + strings[0] +" removed from the list.");
                    } catch (InvalidConfigurationException ex) {
                        GlobalWho.plugin.getLogger().info("[GlobalWho] RemoveServer config error: " + ex.getMessage());
                        SendMessages.NoticeMessage(commandSender, " Config could not be saved: " + ex.getMessage());
                    }
                }
            }
        } else {
            SendMessages.NoticeMessage(commandSender, " You do not have permissions for this command.");
        }

    }

}
