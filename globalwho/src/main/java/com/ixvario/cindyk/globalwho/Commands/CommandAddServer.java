/*
 * Handles the admin command that adds one proxy server to the list of servers shown by the who
 * command. The name must match a server known to the proxy and must not already be in
 * GlobalWho.config.servers. When both hold, the name is added and the config is saved. The sender
 * gets one notice for whichever outcome occurs.
 */
package com.ixvario.cindyk.globalwho.Commands;

import com.ixvario.cindyk.globalwho.GlobalWho;
import com.ixvario.cindyk.globalwho.utilities.SendMessages;

import net.cubespace.Yamler.Config.InvalidConfigurationException;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class CommandAddServer extends Command {

    public CommandAddServer(String name) {
        super(name);
    }

    @Override
    public void execute(CommandSender commandSender, String[] strings) {

        if (commandSender.hasPermission(GlobalWho.adminPermission)) {
            // Exactly one argument is accepted; none or several only print the usage line.
            if (strings.length != 1) {
                // incorrect number of strings
                SendMessages.NoticeMessage(commandSender," /gwaddserver (servername)");
            } else {
                // The proxy's server map is looked up by exact name, so a name typed in the wrong
                // case is reported as not existing.
                if (GlobalWho.plugin.getProxy().getServers().get(strings[0]) != null) {
                    // A name already in the list is only reported, and the config is not saved
                    // again.
                    if (GlobalWho.config.servers.contains(strings[0])) {
                        SendMessages.NoticeMessage(commandSender, " Server already on the list: " + strings[0]);
                    } else {
                        GlobalWho.config.servers.add(strings[0]);
                        try {
                            // If saving fails, the server stays in the in-memory list and is only
                            // logged and told to the sender.
                            GlobalWho.config.save();
                            SendMessages.NoticeMessage(commandSender, " Server " + strings[0] +" added to the list.");
                        } catch (InvalidConfigurationException ex) {
                            GlobalWho.plugin.getLogger().info("[GlobalWho] AddServer config error: " + ex.getMessage());
                            SendMessages.NoticeMessage(commandSender, " Config could not be saved: " + ex.getMessage());
                        }
                    }
                } else {
                    SendMessages.NoticeMessage(commandSender, " Server does not exist: " + strings[0]);
                }
            }
        } else {
            SendMessages.NoticeMessage(commandSender," You do not have permissions for this command.");
        }
    }
}
