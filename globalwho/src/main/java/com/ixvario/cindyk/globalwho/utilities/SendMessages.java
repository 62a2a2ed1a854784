package com.ixvario.cindyk.globalwho.utilities;

import com.ixvario.cindyk.globalwho.GlobalWho;

import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;

/**
 * Replies of the commands.
 */
public class SendMessages {

    public static void NoticeMessage(CommandSender sender, String message) {
        sender.sendMessage(new TextComponent(GlobalWho.msgTag + message));
    }

    // The name may be given in any case, so "red" and "RED" are both valid.
    public static boolean isValidChatColor(String name) {
        for (ChatColor color : ChatColor.values()) {
            if (color.getName().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends "(server): " in aqua and then the names in the given order. With groupColors, a name is shown in the
     * color of the first of its player's groups that has one.
     */
    public static void SendServerList(CommandSender sender, String server, List<String> names, boolean groupColors) {
        ComponentBuilder line = new ComponentBuilder("(" + server + "): ").color(ChatColor.AQUA);
        for (int i = 0; i < names.size(); i++) {
            if (i > 0) {
                line.append(", ", ComponentBuilder.FormatRetention.NONE);
            }
            line.append(names.get(i), ComponentBuilder.FormatRetention.NONE);
            ProxiedPlayer named = groupColors ? GlobalWho.plugin.getProxy().getPlayer(names.get(i)) : null;
            if (named != null) {
                for (String group : named.getGroups()) {
                    groupSettings settings = GlobalWho.config.groupsInfo.get(group);
                    if (settings != null) {
                        line.color(ChatColor.valueOf(settings.color));
                        break;
                    }
                }
            }
        }
        sender.sendMessage(line.create());
    }
}
