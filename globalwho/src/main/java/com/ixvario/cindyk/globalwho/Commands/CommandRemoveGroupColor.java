/*
 * Handles the admin command that deletes a group's color entry from GlobalWho.config.groupsInfo
 * and then saves the config. GlobalWho registers this same class under two command names, so both
 * names behave the same way, although the usage line shown names only gwremovegroupcolor.
 */
package com.ixvario.cindyk.globalwho.Commands;

import com.ixvario.cindyk.globalwho.GlobalWho;
import com.ixvario.cindyk.globalwho.utilities.SendMessages;

import net.cubespace.Yamler.Config.InvalidConfigurationException;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class CommandRemoveGroupColor extends Command {
    public CommandRemoveGroupColor(String name) {
        super(name);
    }

    @Override
    public void execute(CommandSender commandSender, String[] strings) {
        if (commandSender.hasPermission(GlobalWho.adminPermission)) {
            // Exactly one argument, the group name, is accepted; anything else prints the usage
            // line.
            if (strings.length != 1) {
                // incorrect number of strings
                SendMessages.NoticeMessage(commandSender," /gwremovegroupcolor group");
            } else {
                // The group must match a stored key exactly, and when no entry is found the
                // command ends without sending any notice.
                if (GlobalWho.config.groupsInfo.get(strings[0]) != null) {
                    GlobalWho.config.groupsInfo.remove(strings[0]);
                    try {
                        // The entry is already gone from memory, so a failed save is only logged
                        // and told to the sender.
                        GlobalWho.config.save();
                        SendMessages.NoticeMessage(commandSender, " Group " + strings[0] +" removed from the list.");
                    } catch (InvalidConfigurationException ex) {
                        GlobalWho.plugin.getLogger().info("[GlobalWho] RemoveGroupColor config error: " + ex.getMessage());
                        SendMessages.NoticeMessage(commandSender, " Config could not be saved: " + ex.getMessage());
                    }
                }
            }
        } else {
            SendMessages.NoticeMessage(commandSender, " You do not have permissions for this command.");
        }
    }
}
