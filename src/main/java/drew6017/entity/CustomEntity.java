/*
 * Spawns a villager named Bob at a player's position and keeps it in a map keyed by the
 * block-level coordinates of that spot. Later calls with a location at the same spot can look the
 * villager up, test for it, or despawn and forget it. Every method rebuilds the same "x,y,z" key
 * from the location, so only the integer parts of the coordinates matter, and the world is not
 * part of the key.
 */
package drew6017.entity;

import drew6017.main.PlayerTutorials;

import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class CustomEntity {
	/**
	 * Maps an "x,y,z" key of truncated coordinates to the entity stored there; storing a second
	 * entity under the same key replaces the first in the map.
	 */
	private HashMap<String, Entity> bob = new HashMap<>();
	private PlayerTutorials playertutorials;
	
	public CustomEntity(PlayerTutorials playertutorials){
		this.playertutorials = playertutorials;
	}
	
	public void createEntityAt(Player p){
		Location l = p.getLocation();
		Entity e = p.getWorld().spawnEntity(l, EntityType.VILLAGER);
		
		e.setCustomName("§e§lBob");
		e.setCustomNameVisible(true);
	
		addEntityAt(l, e);
		return;
	}
	
	public void todo(Player p){
		p.sendMessage(PlayerTutorials.prefix + "§cThis command is not finished yet :(. Check back with me later.");
		return;
	}
	
	public void addEntityAt(Location l, Entity e){
		// Casting truncates toward zero, so (12.7, 64.0, -3.2) gives "12,64,-3", and x values of
		// -0.5 and 0.5 both give 0.
		String key = Integer.toString((int) l.getX()) + "," + Integer.toString((int) l.getY()) + "," + Integer.toString((int) l.getZ());
		bob.put(key, e);
		return;
	}
	
	public Entity getEntityAt(Location l){
		String key = Integer.toString((int) l.getX()) + "," + Integer.toString((int) l.getY()) + "," + Integer.toString((int) l.getZ());
		return bob.get(key);
	}
	
	public boolean isEntityAt(Location l){
		String key = Integer.toString((int) l.getX()) + "," + Integer.toString((int) l.getY()) + "," + Integer.toString((int) l.getZ());
		return bob.containsKey(key);
	}
	
	public void removeCustomEntityAt(Location l){
		// Expects an entity stored at this spot, since getEntityAt returns null otherwise; the
		// entity is despawned from the world before its map entry is dropped.
		getEntityAt(l).remove();
		String key = Integer.toString((int) l.getX()) + "," + Integer.toString((int) l.getY()) + "," + Integer.toString((int) l.getZ());
		bob.remove(key);
		return;
	}
	
}
