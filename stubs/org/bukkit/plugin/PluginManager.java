// Stand-in for the Bukkit API (Minecraft 1.8), written from this plugin's calls: see stubs/standin.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
	void registerEvents(Listener listener, Plugin plugin);
}
