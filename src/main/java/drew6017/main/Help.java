/*
 * Prints one page of the /pt command help to a player. send checks the requested number against
 * the page count and writes a header showing the page out of the total, then page prints that
 * page's command lines. A page number above two gets an error message instead of a header.
 */
package drew6017.main;

import org.bukkit.entity.Player;

public class Help {
	private PlayerTutorials pt;
	
	public Help(PlayerTutorials pt){
		this.pt = pt;
	}
	
	public void send(Player p, int pageNum){
		// Must match the number of branches in page; raising it without adding a branch would
		// print a header with no entries below it.
		int maxPages = 2;
		if(pageNum > maxPages){
			p.sendMessage(PlayerTutorials.prefix + "§cHelp page #" + Integer.toString(pageNum) + " does not exist.");
		}else{
			p.sendMessage("§3---------========== Help Page(§b" + Integer.toString(pageNum) + "§3/§b" + Integer.toString(maxPages) + "§3) ==========---------");
			page(p, pageNum);
		}
	}
	
	private void page(Player p, int num){
		// Each branch sends its page's lines in order, and a number that matches no branch sends
		// nothing.
		if(num == 1){
			p.sendMessage("§e /pt help [num]:§7 Lists all avaliable commands");
			p.sendMessage("§e /pt createt:§7 Creates a new tutorial");
			p.sendMessage("§e /pt setpointt:§7 Sets your current location as a point");
			p.sendMessage("§e /pt setmsgt [msg]:§7 Sets a message to your current working point");
			p.sendMessage("§e /pt setonpointt [num]:§7 Changes your current working point");
			p.sendMessage("§e /pt resett:§7 Resets your tutorial");
			p.sendMessage("§e /pt savet:§7 Saves your tutorial");
			}
		if(num == 2){
			p.sendMessage("§e /pt settitle [msg]:§7 Sets a title to your working point");
			p.sendMessage("§e /pt setsubtitle [msg]:§7 Sets a subtitle to your working point");
			p.sendMessage("§e /pt setactiontitle [msg]:§7 Sets a action bar title to your working point");
			}
		}
}
