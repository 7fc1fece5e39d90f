// Stand-in for the Bukkit API (Minecraft 1.8), written from this plugin's calls: see stubs/standin.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	PluginManager getPluginManager();
	BukkitScheduler getScheduler();
	World getWorld(String name);
	Player getPlayer(String name);
	Collection<? extends Player> getOnlinePlayers();
	boolean dispatchCommand(CommandSender sender, String commandLine);
	CommandSender getConsoleSender();
}
