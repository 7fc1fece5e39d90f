/*
 * Lets players with the create permission record a tutorial as numbered points, each a saved
 * location with an optional message, through the JSON helper under the plugin's Tutorial folder.
 * It plays the tutorial back by teleporting a player from point to point on a repeating one-second
 * timer. Recording state is static and shared by every sender, so /createt must come before
 * /setPointt, /setMsgt, /setOnPointt and /savet, and /resett clears it. Playback keeps per-player
 * state in three maps keyed by Player. It starts at point 1 and ends when the next numbered point
 * file is absent.
 */
package drew6017.main;

import drew6017.util.JSON;

import java.io.File;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PlayerTutorials extends JavaPlugin implements Listener {

	/**
	 * Set in onEnable and passed to every JSON helper instance.
	 */
	public static PlayerTutorials playertutorials;
	public static String prefix = "§7[§6PlayerTutorials§7]:§r ";
	/**
	 * Computed when the plugin object is built, and used as the root for all Tutorial file paths.
	 */
	public String pluginFolder = getDataFolder().getAbsolutePath();
	
	/**
	 * Static and shared by everyone, so two staff members recording at once use the same flag and
	 * counter.
	 */
	public static boolean isCreating = false;
	/**
	 * Number of the last point written; /setMsgt attaches messages to this number.
	 */
	public static int onPoint = 0;
	
	//Keep track of what point the player is currently at.
	public HashMap<Player, Integer> inTTonPoint = new HashMap<Player, Integer>();
	
	//For the scheduler
	public HashMap<Player, Integer> taskIds = new HashMap<Player, Integer>();
	
	//For the teleport time between each point
	public HashMap<Player, Integer> secondsToTeleport = new HashMap<Player, Integer>();
	
	public void onEnable(){
		this.getServer().getPluginManager().registerEvents(this, this);
		playertutorials = this;
		// The default config is copied only when no config.yml exists, so edited settings survive
		// a restart.
		File file = new File(this.getDataFolder(), "config.yml");
		if(!file.exists()){
			this.saveDefaultConfig();
		}
		getLogger().info("PlayerTutorials has been enabled!");
	}
	public void onDisable(){
		getLogger().info("PlayerTutorials has been disabled!");
	}
	
	@EventHandler
	public void onPlayerJoin(final PlayerJoinEvent e){
		Player p = e.getPlayer();
		// Auto-start needs onJoin set to true in the config and the JSON helper reporting that the
		// player has not joined before.
		if(this.getConfig().getBoolean("onJoin") && !new JSON(playertutorials).hasJoined(p)){
			//DO ON JOIN STUFF
			startTutorial(p);
		}
	}
	/**
	 * Picks the branch by command name, ignoring case. Every known command returns true, and only
	 * an unknown name returns false.
	 */
	public boolean onCommand(final CommandSender sender, Command cmd, final String label, final String[] args){
		// Null for the console, so each branch checks the sender type or null before using p.
		final Player p = sender instanceof Player ? (Player) sender : null;
		
		if(cmd.getName().equalsIgnoreCase("createt")){
			if(sender instanceof Player){
				if(p.hasPermission("playert.create")){
					if(isCreating){
						p.sendMessage(prefix + "§cYou are already creating a tutorial. If you would like to reset it, use /resett");
					}else{
						isCreating = true;
						p.sendMessage(prefix + "§dYou started creating a tutorial!");
					}
				}
			}else{
				sender.sendMessage("You must be a player to execute this command!");
			}
			return true;
		}
		
		if(cmd.getName().equalsIgnoreCase("setPointt")){
			if(sender instanceof Player){
				if(p.hasPermission("playert.create")){
					if(isCreating){
						// The counter goes up before writing, so the first /setPointt after a
						// fresh start writes point 1 (onPoint 0 becomes 1).
						onPoint++;
						Location l = p.getLocation();
						new JSON(playertutorials).writeTutorial(l, onPoint);
						p.sendMessage(prefix + "§dPoint #" + Integer.toString(onPoint) + " has been set!");
					}else{
						p.sendMessage(prefix + "§cYou havent created a tutorial yet! Please use the command /createt to start creating one now.");
					}
				}
			}else{
				sender.sendMessage("You must be a player to execute this command!");
			}
			return true;
		}
		
		if(cmd.getName().equalsIgnoreCase("setMsgt")){
			if(p != null && p.hasPermission("playert.create")){
				if(isCreating){
					// A message can only be set once the location file for the current point
					// exists.
					String fileName = Integer.toString(onPoint)+".json";
					File file = new File(pluginFolder+File.separator+"Tutorial"+File.separator+fileName);
					if(file.exists()){
						String myString = "";
						
						// The arguments are joined with spaces and '&' becomes the colour sign.
						// For example, "&aHi <player>" is stored as "§aHi <player> ", and
						// "<player>" is replaced with the player's name during playback.
						for(int i=0;i<args.length;i++){
						    myString += args[i] + " ";
						}
						String msg = myString.replaceAll("&", "§");
						new JSON(playertutorials).writeMsgToPoint(onPoint, msg);
						p.sendMessage(prefix + "§dYou set this message to point #" + Integer.toString(onPoint)+":");
						p.sendMessage(msg);
						return true;
					}else{
						p.sendMessage(prefix + "§cYou must set a location for this point before setting a message.");
					}
				}else{
					p.sendMessage(prefix + "§cYou havent created a tutorial yet! Please use the command /createt to start creating one now.");

				}
			}
			return true;
		}
		
		if(cmd.getName().equalsIgnoreCase("setOnPointt")){
			if(p != null && p.hasPermission("playert.create")){
				if(isCreating){
					try{
						// A missing argument or a non-number lands in the catch and leaves onPoint
						// unchanged. After setting 3, the next /setPointt writes point 4.
						onPoint = Integer.parseInt(args[0]);
					}catch(Exception e){
						p.sendMessage(prefix + "§cUsage: /setonpointt <point>");
						return true;
					}
					p.sendMessage(prefix + "§dYou set your current working point to #" + Integer.parseInt(args[0]));
				}else{
					p.sendMessage(prefix + "§cYou havent created a tutorial yet! Please use the command /createt to start creating one now.");
				}
			}
			return true;
		}
		
		if(cmd.getName().equalsIgnoreCase("savet")){
			if(sender instanceof Player){
				if(p.hasPermission("playert.create")){
					if(isCreating){
						// Only the flag is cleared and onPoint keeps its value, so a later
						// /createt continues numbering from there unless /resett runs first.
						isCreating = false;
						p.sendMessage(prefix + "§dYou have saved your tutorial! Use /sendtot to test the tutorial. Enable onJoin to true in the config to enable automatic tutorial joining for players!");
					}else{
						p.sendMessage(prefix + "§cYou must first start a tutorial in order to save one!");
					}
				}
			}else{
				getLogger().info("You must be a player to execute this command!");
			}
			return true;
		}
		
		if(cmd.getName().equalsIgnoreCase("resett")){
			// Zeroes the counter and flag; point files already written stay on disk.
			onPoint = 0;
			isCreating = false;
			if(sender instanceof Player){
				p.sendMessage(prefix + "§dYou have reset your tutorial!");
			}else{
				getLogger().info("You have reset your tutorial!");
			}
			return true;
		}
		
		if(cmd.getName().equalsIgnoreCase("sendtot")){
			// With no argument, the sender starts the tutorial on themselves and needs
			// playert.join. With a name, the target player is started instead and playert.create
			// is required.
			if(args.length == 0 || args[0].isEmpty()){
				if(p != null && p.hasPermission("playert.join")){
					startTutorial(p);
				}	
			}else if(sender.hasPermission("playert.create")){
				Player p2 = Bukkit.getServer().getPlayer(args[0]);
				if(p2 != null){
					startTutorial(p2);
				}else{
					sender.sendMessage(prefix + "§cThat player is not online!");
				}
			}
			return true;
		}
		
		return false;
	}
	
	public void startTutorial(final Player p){
		// Without point 1 there is nothing to play, so the method returns before changing
		// anything.
		if(!new File(pluginFolder+File.separator+"Tutorial"+File.separator+"1.json").exists()){
			return;
		}
		// Hides the player from everyone online until the tutorial ends.
		for(Player players : Bukkit.getOnlinePlayers()){
			players.hidePlayer(p);
		}
		inTTonPoint.put(p, 1);
		// gmDuring must match a mode name exactly; any other value keeps the current game mode.
		if(getConfig().getString("gmDuring").equals("ADVENTURE")){p.setGameMode(GameMode.ADVENTURE);}
		if(getConfig().getString("gmDuring").equals("CREATIVE")){p.setGameMode(GameMode.CREATIVE);}
		if(getConfig().getString("gmDuring").equals("SURVIVAL")){p.setGameMode(GameMode.SURVIVAL);}
		if(getConfig().getString("gmDuring").equals("SPECTATOR")){p.setGameMode(GameMode.SPECTATOR);}
		// Point 1 is shown at once; the timer handles point 2 onward.
		Location l2 = new JSON(playertutorials).readTutorial(inTTonPoint.get(p));
		String msg2 = new JSON(playertutorials).readMsgFromPoint(inTTonPoint.get(p));
		p.teleport(l2);
		if(msg2 != null){
			p.sendMessage(msg2.replaceAll("<player>", p.getName()));
		}
		if(this.getConfig().getBoolean("sounds")){
			p.playSound(p.getLocation(), Sound.ANVIL_LAND, 1, 1);
		}
		
		secondsToTeleport.put(p, getConfig().getInt("timeBetweenTeleports"));
		// Runs every 20 ticks, first after 20. Each run counts down by one. With
		// timeBetweenTeleports 5, the player moves to point 2 on the fifth run.
		int timer = getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){

			public void run() {
				secondsToTeleport.put(p, secondsToTeleport.get(p) - 1);
				if(secondsToTeleport.get(p) == 0){
					inTTonPoint.put(p, inTTonPoint.get(p) + 1);
					
					String fileName = Integer.toString(inTTonPoint.get(p))+".json";
					File file = new File(pluginFolder+File.separator+"Tutorial"+File.separator+fileName);
					// The tutorial ends at the first missing number, so a gap at point 3 stops
					// playback after point 2.
					if(!file.exists()){
						if(getConfig().getBoolean("sounds")){
							p.playSound(p.getLocation(), Sound.LEVEL_UP, 1, 1);
						}
						// The task id is stored right after scheduling, before the first run 20
						// ticks later, so the lookup finds it.
						getServer().getScheduler().cancelTask(taskIds.get(p));
						inTTonPoint.remove(p);
						taskIds.remove(p);
						secondsToTeleport.remove(p);

						for(Player players : Bukkit.getOnlinePlayers()){
							players.showPlayer(p);
						}
						// The end message uses ';' as the colour marker, unlike the '&' used in
						// point messages.
						p.sendMessage(prefix + getConfig().getString("endMsg").replaceAll(";", "§"));
						if(getConfig().getBoolean("cmdOnEnd") == true){
							String cmd = getConfig().getString("endCommand").replaceAll("<player>", p.getName());
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd);
						}
						if(getConfig().getString("gmAfter").equals("ADVENTURE")){p.setGameMode(GameMode.ADVENTURE);}
						if(getConfig().getString("gmAfter").equals("CREATIVE")){p.setGameMode(GameMode.CREATIVE);}
						if(getConfig().getString("gmAfter").equals("SURVIVAL")){p.setGameMode(GameMode.SURVIVAL);}
						if(getConfig().getString("gmAfter").equals("SPECTATOR")){p.setGameMode(GameMode.SPECTATOR);}
					}else{
						Location l = new JSON(playertutorials).readTutorial(inTTonPoint.get(p));
						// The message is sent only if the point's "Nm.json" file exists.
						String fileNameMSG = Integer.toString(inTTonPoint.get(p))+"m.json";
						File fileMSG = new File(playertutorials.pluginFolder+File.separator+"Tutorial"+File.separator+fileNameMSG);
						String msg = new JSON(playertutorials).readMsgFromPoint(inTTonPoint.get(p));
						
						p.teleport(l);
						if(fileMSG.exists()){
							p.sendMessage(msg.replaceAll("<player>", p.getName()));
						}
						if(getConfig().getBoolean("sounds")){
							p.playSound(p.getLocation(), Sound.ANVIL_LAND, 1, 1);
						}
						// Resets the countdown for the next point.
						secondsToTeleport.put(p, getConfig().getInt("timeBetweenTeleports"));
					}
				}
			}
			
		}, 20, 20);
		// Starting again for a player already in a tutorial cancels the older timer, so each
		// player has one running task.
		if(taskIds.containsKey(p)){
			getServer().getScheduler().cancelTask(taskIds.get(p));
		}
		taskIds.put(p, timer);
	}
}
