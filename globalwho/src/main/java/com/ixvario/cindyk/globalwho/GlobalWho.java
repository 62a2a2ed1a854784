package com.ixvario.cindyk.globalwho;

import com.ixvario.cindyk.globalwho.Commands.CommandAddGroupColor;
import com.ixvario.cindyk.globalwho.Commands.CommandAddServer;
import com.ixvario.cindyk.globalwho.Commands.CommandGlobalWho;
import com.ixvario.cindyk.globalwho.Commands.CommandHelp;
import com.ixvario.cindyk.globalwho.Commands.CommandListServers;
import com.ixvario.cindyk.globalwho.Commands.CommandRemoveGroupColor;
import com.ixvario.cindyk.globalwho.Commands.CommandRemoveServer;
import com.ixvario.cindyk.globalwho.utilities.serverConfig;

import net.cubespace.Yamler.Config.InvalidConfigurationException;
import net.md_5.bungee.api.plugin.Plugin;

// Command list:
// /gwho or /globalwho - displays user list for configured servers
//
// /gwaddserver <servername> - add server to the display list
// /gwremoveserver <servername> - remove server to the display list
// /gwlistservers - display the list of servers to show in the globalwho
//
// /gwaddgroupcolor <group> <color> - add a group to be color coded
// /gwremovegroupcolor <group> - remove a group from being color coded
// /gwremovegroup - remove a group from the list

public class GlobalWho extends Plugin {

    /**
     * Set in onEnable. Commands and saveData reach the running instance through this field.
     */
    public static GlobalWho plugin;
    /**
     * Assigned in configSetup, so it stays null until onEnable has run.
     */
    public static serverConfig config;
    /**
     * Needed for every command that changes the config and for the help text. /gwho accepts this
     * or userPermissions.
     */
    public static final String adminPermission = "GlobalWho.admin";
    public static final String userPermissions = "GlobalWho.user";
    public static String msgTag = "[gwho]";

    @Override
    public void onEnable() {
        super.onEnable();
        // This must come before configSetup and command registration because both, and every
        // command, read GlobalWho.plugin.
        plugin = this;

        this.getLogger().info("[GlobalWho] Before Config Initialization");

        // The config is set up before any command is registered, so no command can run while
        // config is still unassigned.
        configSetup();

        // register commands
        this.getProxy().getPluginManager().registerCommand(this,new CommandGlobalWho("gwho"));
        // The same command class is registered under a second name. Each name gets its own
        // instance.
        this.getProxy().getPluginManager().registerCommand(this,new CommandGlobalWho("globalwho"));
        this.getProxy().getPluginManager().registerCommand(this,new CommandAddServer("gwaddserver"));
        this.getProxy().getPluginManager().registerCommand(this,new CommandRemoveServer("gwremoveserver"));
        this.getProxy().getPluginManager().registerCommand(this,new CommandListServers("gwlistservers"));
        this.getProxy().getPluginManager().registerCommand(this,new CommandAddGroupColor("gwaddgroupcolor"));
        this.getProxy().getPluginManager().registerCommand(this,new CommandRemoveGroupColor("gwremovegroupcolor"));
        // /gwremovegroup is a second name for CommandRemoveGroupColor, so both names remove a
        // group's color entry.
        this.getProxy().getPluginManager().registerCommand(this,new CommandRemoveGroupColor("gwremovegroup"));
        this.getProxy().getPluginManager().registerCommand(this,new CommandHelp("gwhohelp"));

        this.getLogger().info("Enabled!");
    }

    @Override
    public void onDisable() {
        super.onDisable();

        this.getLogger().info("Disabled");
    }

    /**
     * Builds, initializes and loads the config in that order. A failure is only logged, so the
     * plugin still finishes enabling.
     */
    void configSetup() {
        try {
            config = new serverConfig(this);
            config.init();
            config.load();
        } catch (InvalidConfigurationException ex) {
            this.getLogger().info("[GlobalWho] Loading Config Error" + ex.getMessage());
        }
    }

    /**
     * A failed save is logged and printed but not rethrown, so callers cannot tell that it failed.
     */
    public static void saveData() {
        try {
            config.save();
        } catch (InvalidConfigurationException ex) {
            plugin.getLogger().info("[GlobalWho] Data save failed! " + ex.getMessage());
            ex.printStackTrace();
        }
    }
}
