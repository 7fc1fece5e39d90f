// Stand-in for a Minecraft 1.8 server, written for this plugin: not Mojang's or Bukkit's code, and no game.
// It loads the plugin that plugin.yml names, keeps two worlds, the players online, listeners and a scheduler
// ticked 20 times a second, and prints each thing that players get; main() is its console (see the README).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
	/** Every line printed, in order. */
	public final List<String> printed = new ArrayList<>();
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final Map<String, StandInPlayer> online = new LinkedHashMap<>();
	private final Set<String> ops = new HashSet<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final Map<Integer, Task> tasks = new LinkedHashMap<>();
	private final Map<String, Object> description;
	private final JavaPlugin plugin;
	private int lastTaskId;
	private long tick;

	private final CommandSender console = new CommandSender() {
		public String getName() { return "CONSOLE"; }
		public void sendMessage(String message) { print("[console] " + message); }
		public boolean hasPermission(String name) { return true; }
	};

	/** Creates the plugin that plugin.yml names, with plugins/NAME under folder as its data folder, and enables it. */
	public StandInServer(File folder) throws Exception {
		for (String name : new String[] {"world", "world_nether"}) worlds.put(name, new StandInWorld(name));
		Bukkit.setServer(this);
		try (InputStream in = getClass().getResourceAsStream("/plugin.yml")) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		JavaPlugin.loadingServer = this;
		JavaPlugin.loadingDataFolder = new File(new File(folder, "plugins"), name);
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.getLogger().setUseParentHandlers(false);
		plugin.getLogger().addHandler(new Handler() {
			public void publish(LogRecord record) { print("[" + name + "] " + record.getMessage()); }
			public void flush() {}
			public void close() {}
		});
		plugin.onEnable();
	}

	/** The console: a line at a time from standard input, in the current folder. */
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File(System.getProperty("user.dir")));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		do line = in.readLine(); while (server.run(line == null ? "stop" : line));
	}

	/** Runs one console line; false once it has stopped the server. */
	public boolean run(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			switch (words[0]) {
			case "": break;
			case "join": join(words[1]); break;
			case "quit": online.remove(words[1]); print(words[1] + " left the game"); break;
			case "op": ops.add(words[1]); print(words[1] + " is now an operator"); break;
			case "tp":
				float yaw = words.length > 6 ? Float.parseFloat(words[6]) : 0, pitch = words.length > 7 ? Float.parseFloat(words[7]) : 0;
				online.get(words[1]).teleport(new Location(getWorld(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5]), yaw, pitch));
				break;
			case "wait": for (long ticks = 20 * Long.parseLong(words[1]); ticks > 0; ticks--) tick(); break;
			case "stop": plugin.onDisable(); return false;
			default:
				if (words.length > 1 && words[1].startsWith("/")) dispatchCommand(online.get(words[0]), line.trim().substring(words[0].length()).trim().substring(1));
				else dispatchCommand(console, line.trim());
			}
		} catch (Exception e) {
			report(e);
		}
		return true;
	}

	public void print(String line) {
		printed.add(line);
		System.out.println(line);
	}

	private void report(Throwable e) {
		if (e instanceof InvocationTargetException) e = e.getCause();
		print("Error: " + e);
		e.printStackTrace();
	}

	private void join(String name) throws Exception {
		StandInPlayer player = new StandInPlayer(name, new Location(getWorld("world"), 0, 64, 0, 0, 0));
		online.put(name, player);
		print(name + " joined the game");
		PlayerJoinEvent event = new PlayerJoinEvent(player);
		for (Listener listener : listeners)
			for (Method method : listener.getClass().getMethods())
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == PlayerJoinEvent.class) method.invoke(listener, event);
	}

	private void tick() {
		tick++;
		for (Map.Entry<Integer, Task> entry : new ArrayList<>(tasks.entrySet())) {
			Task task = entry.getValue();
			if (!tasks.containsKey(entry.getKey()) || task.next != tick) continue;
			// A period of 0 or less leaves next at or behind the tick, so the task runs only once;
			// Bukkit runs a period of 0 on every tick.
			task.next += task.period;
			try {
				task.runnable.run();
			} catch (RuntimeException e) {
				report(e);
			}
		}
	}

	public PluginManager getPluginManager() { return this; }
	public BukkitScheduler getScheduler() { return this; }
	public World getWorld(String name) { return worlds.get(name); }
	public Player getPlayer(String name) { return online.get(name); }
	public Collection<? extends Player> getOnlinePlayers() { return online.values(); }
	public CommandSender getConsoleSender() { return console; }

	/** Hands the command to the plugin when plugin.yml declares it. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		print(sender.getName() + " issued server command: /" + commandLine);
		String[] words = commandLine.split("\\s+");
		String label = words[0].toLowerCase();
		if (!((Map<?, ?>) description.get("commands")).containsKey(label)) {
			sender.sendMessage("Unknown command.");
			return false;
		}
		// The result is only returned. Bukkit first checks the command's permission and also sends
		// its usage when onCommand gives false.
		return plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, 1, words.length));
	}

	public void registerEvents(Listener listener, Plugin plugin) { listeners.add(listener); }

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable runnable, long delay, long period) {
		tasks.put(++lastTaskId, new Task(runnable, tick + Math.max(1, delay), period));
		return lastTaskId;
	}

	public void cancelTask(int taskId) { tasks.remove(taskId); }

	private static class Task {
		final Runnable runnable;
		final long period;
		long next;

		Task(Runnable runnable, long next, long period) {
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}

	private class StandInWorld implements World {
		private final String name;

		StandInWorld(String name) { this.name = name; }

		public String getName() { return name; }

		public Entity spawnEntity(Location location, EntityType type) {
			print(type + " spawned at " + location);
			return new StandInEntity(type.toString(), location);
		}
	}

	private class StandInEntity implements Entity {
		final String name;
		private Location location;

		StandInEntity(String name, Location location) {
			this.name = name;
			this.location = location;
		}

		public Location getLocation() { return location; }
		public World getWorld() { return location.getWorld(); }

		public boolean teleport(Location location) {
			this.location = location;
			print(name + " teleported to " + location);
			return true;
		}

		public void setCustomName(String customName) { print(name + " is named " + customName); }
		/**
		 * Does nothing, unlike Bukkit, where it shows or hides the name tag.
		 */
		public void setCustomNameVisible(boolean visible) {}
		public void remove() { print(name + " removed"); }
	}

	private class StandInPlayer extends StandInEntity implements Player {
		StandInPlayer(String name, Location location) { super(name, location); }

		public String getName() { return name; }
		public UUID getUniqueId() { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)); }
		public void sendMessage(String message) { print("to " + name + ": " + message); }

		/** True for an op, and for a permission that plugin.yml gives default: true. */
		public boolean hasPermission(String permission) {
			Map<?, ?> declared = (Map<?, ?>) ((Map<?, ?>) description.get("permissions")).get(permission);
			// An op gets any permission, even one declared default: not op, which Bukkit denies to
			// ops.
			return ops.contains(name) || declared != null && Boolean.TRUE.equals(declared.get("default"));
		}

		public void hidePlayer(Player player) { print(name + " no longer sees " + player.getName()); }
		public void showPlayer(Player player) { print(name + " sees " + player.getName() + " again"); }
		public void setGameMode(GameMode mode) { print(name + " is now in " + mode); }
		public void playSound(Location location, Sound sound, float volume, float pitch) { print(name + " hears " + sound); }
	}
}
