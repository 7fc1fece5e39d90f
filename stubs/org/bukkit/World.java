// Stand-in for the Bukkit API (Minecraft 1.8), written from this plugin's calls: see stubs/standin.
package org.bukkit;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public interface World {
	String getName();
	Entity spawnEntity(Location location, EntityType type);
}
