// Stand-in for the Bukkit API (Minecraft 1.8), written from this plugin's calls: see stubs/standin.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class Bukkit {
	private static Server server;

	public static Server getServer() { return server; }
	/**
	 * Replaces an earlier server, whereas Bukkit throws once one is set.
	 */
	public static void setServer(Server server) { Bukkit.server = server; }
	public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
	public static boolean dispatchCommand(CommandSender sender, String commandLine) { return server.dispatchCommand(sender, commandLine); }
	public static CommandSender getConsoleSender() { return server.getConsoleSender(); }
}
