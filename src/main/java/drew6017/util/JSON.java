/*
 * Persists tutorial waypoints, their messages and a per-player joined marker as small JSON files
 * under the plugin folder, using json-simple. Each point number maps to two files in the Tutorial
 * subfolder: <n>.json holds a block location and <n>m.json holds its text, and the read methods
 * rebuild values from the same names. Player markers live in Players/<uuid>.json. Every
 * file-handling method catches and discards exceptions raised inside its try block.
 */
package drew6017.util;

import drew6017.main.PlayerTutorials;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class JSON {
	/**
	 * Plugin instance supplying pluginFolder for paths and the server for world lookup by name.
	 */
	private PlayerTutorials playertutorials;

	public JSON(PlayerTutorials playertutorials) {
		this.playertutorials = playertutorials;
	}

	public void writeTutorial(Location l, int point) {
		String fileName = Integer.toString(point) + ".json";
		JSONObject main = new JSONObject();
		// Only block coordinates are kept, so a location at 10.7, 64, -5.2 is stored as "10,64,-6"
		// because getBlockX and getBlockZ floor.
		main.put("xyz", Integer.toString(l.getBlockX()) + "," + Integer.toString(l.getBlockY()) + "," + Integer.toString(l.getBlockZ()));
		main.put("yaw", Float.toString(l.getYaw()));
		main.put("pitch", Float.toString(l.getPitch()));
		main.put("world", l.getWorld().getName());
		try {
			File file = new File(playertutorials.pluginFolder + File.separator + "Tutorial" + File.separator + fileName);
			File filePath = new File(playertutorials.pluginFolder + File.separator + "Tutorial" + File.separator);
			// Creates the Tutorial folder on first use so the file can be created inside it.
			filePath.mkdirs();
			if (!file.exists())
				file.createNewFile();
			// FileWriter truncates, so writing an existing point replaces its earlier location.
			FileWriter fileWriter = new FileWriter(file);
			fileWriter.write(main.toJSONString());
			fileWriter.flush();
			fileWriter.close();
		} catch (Exception e) {
		}
	}
	public void writeMsgToPoint(int point,String msg){
		// The "m" suffix keeps the message apart from the location file of the same point.
		String fileName = Integer.toString(point) + "m.json";
		JSONObject main = new JSONObject();
		main.put("msg", msg);
		try {
			File file = new File(playertutorials.pluginFolder + File.separator + "Tutorial" + File.separator + fileName);
			File filePath = new File(playertutorials.pluginFolder + File.separator + "Tutorial" + File.separator);
			filePath.mkdirs();
			if (!file.exists())
				file.createNewFile();
			FileWriter fileWriter = new FileWriter(file);
			fileWriter.write(main.toJSONString());
			fileWriter.flush();
			fileWriter.close();
		} catch (Exception e) {
		}
	}

	public Location readTutorial(int point) {
		String xyz = null;
		String yaw = null;
		String pitch = null;
		String world = null;
		try {
			String fileName = Integer.toString(point) + ".json";
			JSONParser parser = new JSONParser();
			File file = new File(playertutorials.pluginFolder + File.separator + "Tutorial" + File.separator + fileName);
			JSONObject jsonObject = (JSONObject) parser.parse(new FileReader(file));

			xyz = (String) jsonObject.get("xyz");
			yaw = (String) jsonObject.get("yaw");
			pitch = (String) jsonObject.get("pitch");
			world = (String) jsonObject.get("world");
		} catch (Exception e) {
		}
		// Requires a file previously written by writeTutorial for this point, since the values
		// come only from it.
		String[] xyzParts = xyz.split(",");
		// Integers are widened to double, so the rebuilt location sits on the block corner.
		double x = Integer.parseInt(xyzParts[0]);
		double y = Integer.parseInt(xyzParts[1]);
		double z = Integer.parseInt(xyzParts[2]);
		// The world is resolved by its stored name on the current server.
		Location l = new Location(playertutorials.getServer().getWorld(world), x, y, z, Float.parseFloat(yaw),
				Float.parseFloat(pitch));
		return l;
	}

	public String readMsgFromPoint(int point) {
		String msg = null;
		try {
			String fileName = Integer.toString(point) + "m.json";
			JSONParser parser = new JSONParser();
			File file = new File(playertutorials.pluginFolder + File.separator + "Tutorial" + File.separator + fileName);
			JSONObject jsonObject = (JSONObject) parser.parse(new FileReader(file));

			msg = (String) jsonObject.get("msg");
		} catch (Exception e) {
		}
		// Stays null when the file is missing or cannot be parsed.
		return msg;
	}

	// Returns true if the player has a record file; otherwise creates one and returns false.
	public boolean hasJoined(Player p) {
		JSONObject main = new JSONObject();
		main.put("haveThey", "true");
		try {
			File file = new File(playertutorials.pluginFolder + File.separator + "Players" + File.separator
					+ p.getUniqueId().toString() + ".json");
			File filePath = new File(playertutorials.pluginFolder + File.separator + "Players" + File.separator);
			filePath.mkdirs();
			if (file.exists())
				return true;
			// Creating the marker means later calls for the same player return true.
			file.createNewFile();
			FileWriter fileWriter = new FileWriter(file);
			fileWriter.write(main.toJSONString());
			fileWriter.flush();
			fileWriter.close();
		} catch (Exception e) {
		}
		// Reached after creating the marker or after an exception.
		return false;
	}

}
