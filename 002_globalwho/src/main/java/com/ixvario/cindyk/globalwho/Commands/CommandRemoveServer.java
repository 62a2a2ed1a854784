package com.ixvario.cindyk.globalwho.Commands;

import com.ixvario.cindyk.globalwho.GlobalWho;
import com.ixvario.cindyk.globalwho.utilities.SendMessages;

import net.cubespace.Yamler.Config.InvalidConfigurationException;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

/**
 * /gwremoveserver servername takes a server off the display list and saves the config.
 */
public class CommandRemoveServer extends Command {

    public CommandRemoveServer(String name) {
        super(name);
    }

    @Override
    public void execute(CommandSender commandSender, String[] strings) {

        if (commandSender.hasPermission(GlobalWho.adminPermission)) {
            if (strings.length != 1) {
                // incorrect number of strings
                SendMessages.NoticeMessage((ProxiedPlayer)commandSender," /gwremoveserver (servername)");
            } else {
                // Unlike adding, this does not check that the proxy still knows the server. A name
                // the proxy no longer has can still be removed.
                if (!GlobalWho.config.servers.contains(strings[0])) {
                    SendMessages.NoticeMessage((ProxiedPlayer)commandSender, " Server is not on the list: " + strings[0]);
                } else {
                    // This removes one matching entry. Adding never stores duplicates.
                    GlobalWho.config.servers.remove(strings[0]);
                    try {
                        // If saving fails, the server is already gone from memory and the failure
                        // is only logged.
                        GlobalWho.config.save();
                        SendMessages.NoticeMessage((ProxiedPlayer)commandSender, " Server " + strings[0] +" removed from the list.");
                    } catch (InvalidConfigurationException ex) {
                        GlobalWho.plugin.getLogger().info("[GlobalWho] RemoveServer config error: " + ex.getMessage());
                    }
                }
            }
        } else {
            SendMessages.NoticeMessage((ProxiedPlayer)commandSender, " You do not have permissions for this command.");
        }

    }

}
