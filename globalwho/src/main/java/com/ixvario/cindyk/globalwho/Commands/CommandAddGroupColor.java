/*
 * Handles the admin command that stores a display color for a permission group in the shared
 * config. After the permission and argument checks, the group must hold at least one permission in
 * the proxy's configuration and the color must pass SendMessages.isValidChatColor. Only then is a
 * new groupSettings written into GlobalWho.config.groupsInfo and the whole config saved. Each
 * failed check sends one notice and stops the command.
 */
package com.ixvario.cindyk.globalwho.Commands;

import com.ixvario.cindyk.globalwho.GlobalWho;
import com.ixvario.cindyk.globalwho.utilities.SendMessages;
import com.ixvario.cindyk.globalwho.utilities.groupSettings;

import java.util.Collection;

import net.cubespace.Yamler.Config.InvalidConfigurationException;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

// /gwaddgroupcolor group color - adds group to the color display with a color
public class CommandAddGroupColor extends Command {

    public CommandAddGroupColor(String name) {
        super(name);
    }

    @Override
    public void execute(CommandSender commandSender, String[] strings) {

        // Senders without the admin permission get only a refusal, and no arguments are read.
        if (commandSender.hasPermission(GlobalWho.adminPermission)) {
            if (strings.length != 2) {
                // incorrect number of strings
                SendMessages.NoticeMessage(commandSender," /gwaddgroupcolor group color");
            } else {
                // The group name is looked up as typed in the proxy's own permission
                // configuration, so a group that holds no permissions there is treated as unknown.
                Collection<String> perms = GlobalWho.plugin.getProxy().getConfigurationAdapter().getPermissions(strings[0]);
                if (perms.size() == 0) {
                    SendMessages.NoticeMessage(commandSender,"There are no permissions for that group.");
                    return;
                }
                if (!SendMessages.isValidChatColor(strings[1])) {
                    SendMessages.NoticeMessage(commandSender,"Please use a valid ChatColor.");
                    return;
                }
                // A fresh groupSettings is built on each call, so only its color is set on the
                // entry stored under the group name.
                groupSettings gs = new groupSettings();
                // The color is stored upper-cased, so "red" is saved as "RED".
                gs.color = strings[1].toUpperCase();
                GlobalWho.config.groupsInfo.put(strings[0],gs);
                try {
                    // If saving fails, the entry stays in memory, the failure is logged and the
                    // sender is told that it was not saved.
                    GlobalWho.config.save();
                    SendMessages.NoticeMessage(commandSender, " Group " + strings[0] +" added to the list.");
                } catch (InvalidConfigurationException ex) {
                    GlobalWho.plugin.getLogger().info("[GlobalWho] AddGroupColor config error: " + ex.getMessage());
                    SendMessages.NoticeMessage(commandSender, " Config could not be saved: " + ex.getMessage());
                }
            }
        } else {
            SendMessages.NoticeMessage(commandSender, " You do not have permissions for this command.");
        }

    }

}
