// Stand-in for the Bukkit API (Minecraft 1.8), written from this plugin's calls: see stubs/standin.
package org.bukkit;

public enum Sound { ANVIL_LAND, LEVEL_UP }
