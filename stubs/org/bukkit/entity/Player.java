// Stand-in for the Bukkit API (Minecraft 1.8), written from this plugin's calls: see stubs/standin.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public interface Player extends Entity, CommandSender {
	UUID getUniqueId();
	void hidePlayer(Player player);
	void showPlayer(Player player);
	void setGameMode(GameMode mode);
	void playSound(Location location, Sound sound, float volume, float pitch);
}
