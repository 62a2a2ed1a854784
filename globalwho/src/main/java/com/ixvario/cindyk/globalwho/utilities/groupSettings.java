package com.ixvario.cindyk.globalwho.utilities;

/**
 * The settings of one group in config.yml: the ChatColor name its players are shown in.
 */
public class groupSettings {

    public String color;
}
