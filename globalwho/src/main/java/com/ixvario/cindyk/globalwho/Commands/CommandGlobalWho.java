/*
 * Answers the player-list command by picking which servers to report, sending each one's sorted
 * player names through SendMessages.SendServerList, and then sending a total. With an argument it
 * reports only that server, which must exist on the proxy and be in GlobalWho.config.servers.
 * Without one it walks every proxy server and keeps only those in the config list. The total
 * counts players on reported servers only.
 */
package com.ixvario.cindyk.globalwho.Commands;

import com.ixvario.cindyk.globalwho.GlobalWho;
import com.ixvario.cindyk.globalwho.utilities.SendMessages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class CommandGlobalWho extends Command {

    /**
     * This component is shared by every call on this command instance, and its extra list is
     * replaced on each run, so the lock at the end keeps setting it and sending it together.
     */
    TextComponent basemessage = new TextComponent(" ");

    public CommandGlobalWho(String name) {

        super(name);
    }

    @Override
    public void execute(CommandSender commandSender, String[] strings) {

        List<String> srvList = new ArrayList<String>();

        // Either the user or the admin permission is enough to run the command.
        if (!commandSender.hasPermission(GlobalWho.userPermissions) && !commandSender.hasPermission(GlobalWho.adminPermission)) {
            SendMessages.NoticeMessage(commandSender, " You do not have permission to run this command.");
        } else {

            // Only the first argument is used, and any further ones are ignored.
            if (strings.length > 0) {
                if (GlobalWho.plugin.getProxy().getServers().get(strings[0]) != null) {
                    // not on the list to be displayed
                    if (!GlobalWho.config.servers.contains(strings[0])) {
                        SendMessages.NoticeMessage(commandSender, "Server isn't available to be shown.");
                        return;
                    } else {
                        srvList.add(strings[0]);
                    }
                } else {
                    SendMessages.NoticeMessage(commandSender, " " + strings[0] + " does not exist.");
                    return;
                }
            } else {
                // send to all servers that need to be shown.
                if (GlobalWho.config.servers.size() == 0) {
                    SendMessages.NoticeMessage(commandSender, " No Available Servers to Display");
                    return;
                }
                // build servers
                for (String server : GlobalWho.plugin.getProxy().getServers().keySet()) {
                    // Every server the proxy knows is queued here, and the config-list check in
                    // the loop below drops those not chosen for display.
                    srvList.add(server);
                }
            }

            // build the list of players
            int PlayerCount = 0;
            for (String server : srvList) {
                if (GlobalWho.config.servers.contains(server)) {
                    TextComponent tc = new TextComponent("(" + server + "):");
                    tc.setColor(ChatColor.AQUA);
                    String list = "";
                    Collection<ProxiedPlayer> players = ((ServerInfo) GlobalWho.plugin.getProxy().getServers().get(server)).getPlayers();
                    if (players != null) {
                        // Players are counted per reported server, so 3 players on lobby and 2 on
                        // survival give a total of 5.
                        PlayerCount += players.size();
                        ArrayList<String> plist = new ArrayList<String>();

                        for (ProxiedPlayer p : players) {
                            plist.add(p.getName());
                        }
                        // Case-insensitive order lists "Alice", "bob", "Carl" in that order
                        // instead of putting capitalised names first.
                        Collections.sort(plist, String.CASE_INSENSITIVE_ORDER);
                        SendMessages.SendServerList(commandSender, server, plist, true);

                    }
                }
            }

            TextComponent tCount = new TextComponent("Total players online: " + PlayerCount);
            tCount.setColor(ChatColor.YELLOW);
            List<BaseComponent> bclist = new ArrayList<BaseComponent>();
            bclist.add(tCount);
            // Without this lock, two senders running the command at once could overwrite each
            // other's count before it is sent.
            synchronized (basemessage) {
                basemessage.setExtra(bclist);
                commandSender.sendMessage(basemessage);
            }
        }

    }
}
