// Stand-in for the Bukkit API (Minecraft 1.8), written from this plugin's calls: see stubs/standin.
package org.bukkit.command;

public interface CommandSender {
	String getName();
	void sendMessage(String message);
	boolean hasPermission(String name);
}
