/*
 * Handles /report, open to any sender, and /reports, which needs ban.reports or op, storing and
 * reading reports through the Excel class. /reports with no arguments goes through every ID from
 * getAllReportIDs and prints each via getReport, whose result is read as id, reported name,
 * reporter and reason at indexes 0 to 3. With two arguments it deletes or shows one report by ID.
 */
package at.raldefen.commands;

import at.raldefen.bansystem.Excel;
import at.raldefen.bansystem.main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CMD_Report implements CommandExecutor
{
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		if(cmd.getName().equalsIgnoreCase("report"))
		{
		    if (args.length == 2)
		    {
		    	if (Bukkit.getPlayer(args[0]) != null)
		    	{
			    	Player target = Bukkit.getPlayer(args[0]);
					// Only two arguments pass the check, so the loop appends just args[1] and the
					// reason is one word plus a trailing space.
					StringBuilder sb = new StringBuilder();
					for (int i = 1; i < args.length; i++)
					{
					    sb.append(args[i] + " ");
					}
			    	// Stores the online player's name as getName returns it, not the typed
			    	// argument.
			    	Excel.reportPlayer(target.getName(), sender.getName(), sb.toString());
			    	sender.sendMessage(main.getInstance().convertMessage("ban.msg.reportplayer").replace("%player%", target.getName()).replace("%reason%", sb.toString()));
		    	}
		    	else
		    	{
		    		sender.sendMessage(main.getInstance().convertMessage("ban.msg.playernotonline"));
		    	}
		    }
			else
			{
		        sender.sendMessage(main.getInstance().getPrefix() + "§cVerwendung: /report <Spieler> <Grund>");	
			}
		}
		if(cmd.getName().equalsIgnoreCase("reports"))
		{
			// Senders without ban.reports who are not op get no reply.
			if (sender.hasPermission("ban.reports") || sender.isOp())
			{
			    if (args.length == 0)
			    {
			    	String[] ids = Excel.getAllReportIDs();
			    	for(int i = 0; i < ids.length; i++)
			    	{
			    		String[] report = Excel.getReport(ids[i]);
					    String id = report[0];
					    String name = report[1];
					    String reporter = report[2];
					    String reason = report[3];
						sender.sendMessage(main.getInstance().convertMessage("ban.msg.reports").replace("%id%", id).replace("%player%", name).replace("%reporter%", reporter).replace("%reason%", reason));
			    	}
			    }
			    else if (args.length == 2)
			    {
				    if (args[0].equalsIgnoreCase("delete"))
				    {
				    	// deleteReport's boolean result decides between the deleted and not-found
				    	// messages.
				    	if (Excel.deleteReport(args[1]))
				    		sender.sendMessage(main.getInstance().getPrefix() + "§cDer Report §e" + args[1] + " §cwurde gelöscht!");
				    	else
				    		sender.sendMessage(main.getInstance().getPrefix() + "§cDieser Report existiert nicht!");
				    }
				    else if (args[0].equalsIgnoreCase("show") && Excel.getReport(args[1]).length == 0)
				    {
				    	// An empty array from getReport marks an unknown ID; this test must come
				    	// before the show branch below, which indexes into the array.
				    	sender.sendMessage(main.getInstance().getPrefix() + "§cDieser Report existiert nicht!");
				    }
				    else if (args[0].equalsIgnoreCase("show"))
				    {
					    String id = args[1];
					    // getReport is called once per field, so one report is looked up three
					    // times.
					    String name = Excel.getReport(id)[1];
					    String reporter = Excel.getReport(id)[2];
					    String reason = Excel.getReport(id)[3];
					    sender.sendMessage(main.getInstance().convertMessage("ban.msg.reports").replace("%id%", id).replace("%player%", name).replace("%reporter%", reporter).replace("%reason%", reason));
				    }
				    else
				    {
				    	sender.sendMessage(main.getInstance().getPrefix() + "§cVerwendung: /reports [<delete|show> <id>]");
				    }
			    }
			    else
			    {
			    	sender.sendMessage(main.getInstance().getPrefix() + "§cVerwendung: /reports [<delete|show> <id>]");
			    }
			}	  
		}
		// Returning true keeps Bukkit from also showing the usage text from plugin.yml.
		return true;
	}
	

}
