/*
 * Runs the plugin end to end inside StandInServer, with one fresh server per test over a temporary
 * folder. start() writes an optional config and enables the plugin, and run() feeds it console and
 * player lines. expect() then checks what was printed and clears it. The tests record a
 * three-point tutorial through Steve's commands, then check the JSON it leaves, timed playback
 * driven by wait, first-join playback and the refusal of commands given out of order or without
 * permission.
 */
package drew6017.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.parser.JSONParser;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/** Drives the plugin as the stand-in server loads it: players, commands and the scheduler. */
public class PlayerTutorialsTest {
	/**
	 * A plugin message to Steve is printed as "to Steve: " followed by the message, so the
	 * expected lines begin with this.
	 */
	private static final String PREFIX = "to Steve: " + PlayerTutorials.prefix;
	/**
	 * Gives two seconds between points and switches on game modes, sounds, the end message and the
	 * end command; the ';' in endMsg is expected back as a '§' colour code.
	 */
	private static final String CONFIG = "onJoin: false\ngmDuring: ADVENTURE\ngmAfter: SURVIVAL\nsounds: true\n"
			+ "timeBetweenTeleports: 2\nendMsg: ';aDone'\ncmdOnEnd: true\nendCommand: 'say <player> done'\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private StandInServer server;

	/** Writes config.yml when one is given, enables the plugin and resets the tutorial it keeps in static fields. */
	private void start(String config) throws Exception {
		if (config != null) {
			// Files.write does not create parent folders, so the data folder is made first.
			file("").mkdirs();
			Files.write(file("config.yml").toPath(), config.getBytes(StandardCharsets.UTF_8));
		}
		// The constructor enables the plugin at once, so config.yml must already be in place.
		server = new StandInServer(folder.getRoot());
		// Sent from the console, so the reply comes through the plugin's logger with its name in
		// brackets rather than to a player.
		run("resett");
	}

	private void run(String... lines) {
		// A failing line is printed as "Error: ..." rather than thrown, which is why several tests
		// search printed for "Error".
		for (String line : lines) server.run(line);
	}

	private File file(String name) {
		return new File(folder.getRoot(), "plugins/PlayerTutorials/" + name);
	}

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
	}

	private Object readJson(String name) throws Exception {
		// Parsed so that comparisons ignore key order and spacing.
		return new JSONParser().parse(read(name));
	}

	/** Asserts that each line was printed since the last call, and forgets what was. */
	private void expect(String... lines) {
		List<String> printed = new ArrayList<>(server.printed);
		server.printed.clear();
		for (String line : lines) assertTrue(line + " in " + printed, printed.contains(line));
	}

	/** Three points: the first two with a message, the third without. */
	private void record() {
		// Point 1 is at 10.5 70 -3.2 with yaw 90 and pitch 10, and point 2 is in world_nether with
		// yaw and pitch 0; Steve is an op, so he holds every permission.
		run("op Steve", "join Steve", "Steve /createt",
				"tp Steve world 10.5 70 -3.2 90 10", "Steve /setpointt", "Steve /setmsgt &aHi <player>",
				"tp Steve world_nether 1 2 3", "Steve /setpointt", "Steve /setmsgt &bTwo",
				"tp Steve world 5 6 7", "Steve /setpointt", "Steve /savet");
	}

	@Test
	public void enableWritesTheDefaultConfigAndKeepsOneAlreadyThere() throws Exception {
		start(null);
		expect("[PlayerTutorials] PlayerTutorials has been enabled!", "[PlayerTutorials] You have reset your tutorial!");
		assertTrue(read("config.yml").contains("onJoin: false"));
		run("stop");
		expect("[PlayerTutorials] PlayerTutorials has been disabled!");
		// A config already in the folder is left exactly as it was.
		start("sounds: false\n");
		assertEquals("sounds: false\n", read("config.yml"));
	}

	@Test
	public void recordingWritesPointsAndMessages() throws Exception {
		start(null);
		record();
		expect(PREFIX + "§dYou started creating a tutorial!", PREFIX + "§dPoint #3 has been set!",
				PREFIX + "§dYou have saved your tutorial! Use /sendtot to test the tutorial. Enable onJoin to true in the config to enable automatic tutorial joining for players!");
		// Coordinates are stored as block numbers, so 10.5 floors to 10 and -3.2 to -4, while yaw
		// and pitch keep their decimals as strings.
		assertEquals(new JSONParser().parse("{\"xyz\":\"10,70,-4\",\"yaw\":\"90.0\",\"pitch\":\"10.0\",\"world\":\"world\"}"), readJson("Tutorial/1.json"));
		assertEquals(new JSONParser().parse("{\"xyz\":\"1,2,3\",\"yaw\":\"0.0\",\"pitch\":\"0.0\",\"world\":\"world_nether\"}"), readJson("Tutorial/2.json"));
		assertFalse(file("Tutorial/3m.json").exists());

		// Making point 1 the working point lets setmsgt overwrite its message; the stored text
		// gains a trailing space and '&' becomes '§'.
		run("Steve /createt", "Steve /setonpointt 1", "Steve /setmsgt &bAgain");
		assertEquals(new JSONParser().parse("{\"msg\":\"§bAgain \"}"), readJson("Tutorial/1m.json"));
		// After a reset, the new tutorial numbers its points from 1 again.
		run("Steve /resett", "Steve /createt", "Steve /setpointt");
		expect(PREFIX + "§dYou set your current working point to #1", PREFIX + "§dYou have reset your tutorial!", PREFIX + "§dPoint #1 has been set!");
	}

	@Test
	public void sendtotPlaysTheTutorialPointByPointToItsEnd() throws Exception {
		start(CONFIG);
		record();
		run("join Alex", "Alex /sendtot");
		// The first point plays at once: Alex is hidden from Steve, put in ADVENTURE and sent to
		// point 1's block position, and <player> in its message becomes Alex.
		expect("Steve no longer sees Alex", "Alex is now in ADVENTURE", "Alex teleported to world 10.0 70.0 -4.0 90.0 10.0",
				"to Alex: §aHi Alex ", "Alex hears ANVIL_LAND");
		// wait n runs 20 n ticks, so one second into the two-second gap nothing has happened yet.
		run("wait 1");
		assertTrue(server.printed.isEmpty());
		run("wait 1");
		expect("Alex teleported to world_nether 1.0 2.0 3.0 0.0 0.0", "to Alex: §bTwo ");
		run("wait 2");
		expect("Alex teleported to world 5.0 6.0 7.0 0.0 0.0");
		assertFalse(server.printed.toString().contains("to Alex"));
		// Two seconds after the last point the tutorial ends: Alex is shown again, hears LEVEL_UP
		// and gets endMsg, the console runs endCommand, and he returns to SURVIVAL.
		run("wait 2");
		expect("Alex hears LEVEL_UP", "Steve sees Alex again", "to Alex: " + PlayerTutorials.prefix + "§aDone",
				"CONSOLE issued server command: /say Alex done", "Alex is now in SURVIVAL");

		// Alex, who is not an op, does not get Steve sent through it, Nobody is offline, and only
		// the third command starts a tutorial.
		run("Alex /sendtot Steve", "Steve /sendtot Nobody", "Steve /sendtot Alex");
		assertFalse(server.printed.toString().contains("sees Steve"));
		expect(PREFIX + "§cThat player is not online!", "Alex teleported to world 10.0 70.0 -4.0 90.0 10.0");
		// Sending Alex again while his tutorial runs must raise no error, and he still ends in
		// SURVIVAL.
		run("wait 1", "Steve /sendtot Alex", "wait 7");
		assertFalse(server.printed.toString().contains("Error"));
		expect("Alex is now in SURVIVAL");
	}

	@Test
	public void firstJoinSendsThePlayerThroughTheTutorialOnce() throws Exception {
		start(null);
		record();
		run("stop");
		// start runs resett, yet the saved point files stay and are played on the next join.
		start(CONFIG.replace("onJoin: false", "onJoin: true"));
		// Playback is still expected to reach both points without point 1's message file.
		assertTrue(file("Tutorial/1m.json").delete());
		run("join Alex", "wait 2");
		expect("Alex teleported to world 10.0 70.0 -4.0 90.0 10.0", "Alex teleported to world_nether 1.0 2.0 3.0 0.0 0.0");
		// A second join by the same player does not replay the tutorial.
		run("quit Alex", "join Alex");
		assertFalse(server.printed.toString().contains("teleported"));
	}

	@Test
	public void recordingCommandsRefuseOutOfOrderOrWithoutPermission() throws Exception {
		start(null);
		// Commands come from the console, from Alex who is not an op, and from Steve out of order,
		// twice, or with a missing or non-numeric point; none may throw.
		run("op Steve", "join Steve", "join Alex", "Alex /sendtot", "createt", "setmsgt hi", "setonpointt 1", "sendtot",
				"Alex /createt", "Steve /setpointt", "Steve /savet", "Steve /setmsgt hi", "Steve /createt", "Steve /createt",
				"Steve /setmsgt hi", "Steve /setonpointt", "Steve /setonpointt x");
		assertFalse(server.printed.toString().contains("Error"));
		expect("[console] You must be a player to execute this command!",
				PREFIX + "§cYou havent created a tutorial yet! Please use the command /createt to start creating one now.",
				PREFIX + "§cYou must first start a tutorial in order to save one!",
				PREFIX + "§cYou are already creating a tutorial. If you would like to reset it, use /resett",
				PREFIX + "§cYou must set a location for this point before setting a message.",
				PREFIX + "§cUsage: /setonpointt <point>");
		// No refused command writes any tutorial file.
		assertFalse(file("Tutorial").exists());
	}
}
