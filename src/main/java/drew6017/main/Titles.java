/*
 * Sends title, subtitle and action-bar text to one player by building raw server packets and
 * writing them directly to the player's connection through the CraftBukkit handle. Each method
 * wraps the text in a white JSON chat component, parses it with ChatSerializer.a, sends the
 * display packet and then a timing packet built from fadeIn, stay and fadeOut. escapeJson runs on
 * the text first, so quotes or backslashes in it cannot end the JSON string early.
 */
package drew6017.main;

import net.minecraft.server.v1_8_R1.ChatSerializer;
import net.minecraft.server.v1_8_R1.EnumTitleAction;
import net.minecraft.server.v1_8_R1.IChatBaseComponent;
import net.minecraft.server.v1_8_R1.PacketPlayOutChat;
import net.minecraft.server.v1_8_R1.PacketPlayOutTitle;

import org.bukkit.craftbukkit.v1_8_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class Titles {
	private PlayerTutorials pt;
	
	public Titles(PlayerTutorials pt){
		this.pt = pt;
	}
	
	// Escapes the text so it stays a plain JSON string value
	private static String escapeJson(String text){
		// Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
		// not doubled again: a"b\c becomes a\"b\\c. A null text becomes the word null.
		return String.valueOf(text).replace("\\", "\\\\").replace("\"", "\\\"");
	}
	
	public void sendTitle(Player p, String text, int fadeIn, int stay, int fadeOut){
		IChatBaseComponent title = ChatSerializer.a("{\"text\": \"" + escapeJson(text) + "\",color:white}");
		PacketPlayOutTitle titlePacket = new PacketPlayOutTitle(EnumTitleAction.TITLE, title);
		// The three-int constructor makes the timing packet, with values in game ticks: 10, 70, 20
		// fades in over half a second, holds for 3.5 seconds and fades out over one second.
		PacketPlayOutTitle timingPacket = new PacketPlayOutTitle(fadeIn, stay, fadeOut); 
		
		((CraftPlayer) p).getHandle().playerConnection.sendPacket(titlePacket);
		((CraftPlayer) p).getHandle().playerConnection.sendPacket(timingPacket);
	}
	
	public void sendSubtitle(Player p, String text, int fadeIn, int stay, int fadeOut){
		IChatBaseComponent title = ChatSerializer.a("{\"text\": \"" + escapeJson(text) + "\",color:white}");
		PacketPlayOutTitle subtitlePacket = new PacketPlayOutTitle(EnumTitleAction.SUBTITLE, title);
		PacketPlayOutTitle timingPacket = new PacketPlayOutTitle(fadeIn, stay, fadeOut); 
		
		((CraftPlayer) p).getHandle().playerConnection.sendPacket(subtitlePacket);
		((CraftPlayer) p).getHandle().playerConnection.sendPacket(timingPacket);
	}
	
	public void sendActionBartitle(Player p, String text, int fadeIn, int stay, int fadeOut){
		IChatBaseComponent chat = ChatSerializer.a("{\"text\": \"" + escapeJson(text) + "\",color:white}");
		// Chat position 2 puts the component in the action bar rather than in the chat window.
		PacketPlayOutChat packet = new PacketPlayOutChat(chat, (byte) 2);
		PacketPlayOutTitle timingPacket = new PacketPlayOutTitle(fadeIn, stay, fadeOut); 
		
		((CraftPlayer) p).getHandle().playerConnection.sendPacket(packet);
		((CraftPlayer) p).getHandle().playerConnection.sendPacket(timingPacket);
	}
}
