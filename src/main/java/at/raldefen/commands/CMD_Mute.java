/*
 * Handles /mute and /unmute for online players, storing mute state under mute.<uuid>.muted, .time
 * and .reason in the same string formats the ban commands use. mutePlayer turns the hour count
 * into an end time written as dd-MM-(year-1900)-HH-mm-ss, or "Permanent" when the count is not a
 * number. Both commands save through updateConfig after writing.
 */
package at.raldefen.commands;

import at.raldefen.bansystem.main;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CMD_Mute implements CommandExecutor
{
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		if(cmd.getName().equalsIgnoreCase("mute"))
		{
			if (!sender.hasPermission("ban.muteplayer") && !sender.isOp()){sender.sendMessage(main.getInstance().convertMessage("ban.msg.noperm"));}
			else if (args.length == 3)
			{
					// Exactly three arguments are taken (player, reason, hours), so the reason is
					// a single word; offline players are refused because the UUID comes from the
					// online Player.
					if (Bukkit.getPlayer(args[0]) != null)
					{
					Player target = Bukkit.getPlayer(args[0]);
					mutePlayer(target.getUniqueId().toString(), args[1], args[2]);
					// %time% gets the raw hours argument, even when it was not numeric and the
					// mute became permanent.
					sender.sendMessage(main.getInstance().convertMessage("ban.msg.tempmuteplayer").replace("%player%", args[0]).replace("%time%", args[2]));
					}
					else
					{
						sender.sendMessage(main.getInstance().convertMessage("ban.msg.playernotonline"));
					}
			}
			else
			{
		        sender.sendMessage(main.getInstance().getPrefix() + "§cVerwendung: /mute <player> <reason> <hours>");
			}
		}
		
		 if (cmd.getName().equalsIgnoreCase("unmute"))
		 {
			if (!sender.hasPermission("ban.muteplayer") && !sender.isOp()){sender.sendMessage(main.getInstance().convertMessage("ban.msg.noperm"));}
			else if (args.length == 1)
			{
					if (Bukkit.getPlayer(args[0]) != null)
					{
					// Only muted is set to "false"; time and reason stay stored.
					main.getInstance().getConfig().set("mute." + Bukkit.getPlayer(args[0]).getUniqueId().toString() + ".muted", "false");
					main.getInstance().updateConfig();
					sender.sendMessage(main.getInstance().getPrefix() + main.getInstance().convertMessage("ban.msg.unmuteplayer").replace("%player%", args[0]));
					}
					else
					{
					sender.sendMessage(main.getInstance().convertMessage("ban.msg.playernotonline"));
					}
			}
			else
			{
		        sender.sendMessage(main.getInstance().getPrefix() + "§cVerwendung: /unmute <player>");
			}
		  }
		return true;
	}
	
	private void mutePlayer(String uuid, String reason, String hours_str)
	{
		
		try
		{
    		// parseLong's NumberFormatException is an IllegalArgumentException, which is what
    		// routes non-numeric input to the catch block.
    		long hours = Long.parseLong(hours_str);
    		Date aktuell = new Date();
    		// Three hours is 3 * 60 * 60 * 1000 = 10,800,000 ms.
    		long millis = hours * 60 * 60 * 1000;
    		long unmuteDate = aktuell.getTime() + millis;
    		Date date = new Date(unmuteDate);
    	
    		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-1yy-HH-mm-ss");
    		String time = sdf.format(date);
    		
        	main.getInstance().getConfig().set("mute." + uuid + ".muted", "true");
        	main.getInstance().getConfig().set("mute." + uuid + ".time", time);
        	main.getInstance().getConfig().set("mute." + uuid + ".reason", reason);
        	main.getInstance().updateConfig();
        	
		}
		catch (IllegalArgumentException e)
		{
			// a non-numeric duration mutes permanently
        	main.getInstance().getConfig().set("mute." + uuid + ".muted", "true");
        	main.getInstance().getConfig().set("mute." + uuid + ".time", "Permanent");
        	main.getInstance().getConfig().set("mute." + uuid + ".reason", reason);
        	main.getInstance().updateConfig();
        	
		}
	}
}
