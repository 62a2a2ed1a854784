package com.ixvario.cindyk.globalwho.utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.cubespace.Yamler.Config.Config;
import net.md_5.bungee.api.plugin.Plugin;

/**
 * The plugin's config.yml: the servers shown by /gwho and the color of each group.
 */
public class serverConfig extends Config {

    public List<String> servers = new ArrayList<String>();
    public Map<String, groupSettings> groupsInfo = new HashMap<String, groupSettings>();

    public serverConfig(Plugin plugin) {
        configFile = new File(plugin.getDataFolder(), "config.yml");
    }
}
