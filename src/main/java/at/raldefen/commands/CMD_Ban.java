/*
 * Handles the /bansystem, /ban, /unban and /baninfo commands, keeping ban state in the plugin
 * config under ban.<uuid>.banned, .time and .reason, with banned stored as the string "true" or
 * "false". /ban takes the target's UUID from the online player when it can and otherwise from the
 * Mojang profile API on a new thread, which /unban and /baninfo always use. banPlayer then writes
 * the entry and saves it through updateConfig. A temporary ban's end is stored as
 * dd-MM-(year-1900)-HH-mm-ss and a permanent one as "Permanent", and the readers tell them apart
 * by the presence of a dash.
 */
package at.raldefen.commands;

import at.raldefen.bansystem.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class CMD_Ban implements CommandExecutor
{
	/**
	 * Checks each command name in turn; every path returns true except an unknown /ban unit on the
	 * online-player branch.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		 // Prints the command list; a sender without ban.banplayer who is not op gets no reply at
		 // all.
		 if (cmd.getName().equalsIgnoreCase("bansystem"))
		 {
		 	if (!sender.hasPermission("ban.banplayer") && !sender.isOp())
		 	{
		 		
		 	}
		 	else
		 	{
		 		sender.sendMessage(main.getInstance().getPrefix() + "§7[§8*§7]=============[ §e§lBanSystem§r §7]=============[§8*§7]");
		 		sender.sendMessage(main.getInstance().getPrefix() + "§c- §nCommands§7:");
		 		sender.sendMessage(main.getInstance().getPrefix() + "§c- /ban, /unban, /baninfo");
		 		sender.sendMessage(main.getInstance().getPrefix() + "§c- /mute, /unmute");
		 		sender.sendMessage(main.getInstance().getPrefix() + "§c- /kick");
		 		sender.sendMessage(main.getInstance().getPrefix() + "§7[§8*§7]=============[ §e§lBanSystem§r §7]=============[§8*§7]");	
		 	}
		 }
		
		 
		 
		// Expects name, amount, unit and at least one reason word; the unit turns the amount into
		// minutes, and banPlayer turns the minutes into an end time.
		if (cmd.getName().equalsIgnoreCase("ban"))
		{
			if (!sender.hasPermission("ban.banplayer") && !sender.isOp()){sender.sendMessage(main.getInstance().convertMessage("ban.msg.noperm"));}
		    else if ((args.length >= 4))
		    {
		       
		       if (Bukkit.getPlayer(args[0]) != null)
		       {
		   		// Joins every word from the fourth argument on, each followed by a space, so "/ban
		   		// Steve 2 h spam bot" gives the reason "spam bot " with a trailing space.
		   		StringBuilder sb = new StringBuilder();
				for (int i = 3; i < args.length; i++)
				{
				    sb.append(args[i] + " ");
				}
		    	if (args[2].equalsIgnoreCase("m"))
		    	{
		    		long min = Long.parseLong(args[1]);
		    		banPlayer(Bukkit.getPlayer(args[0]).getUniqueId().toString(), sb.toString(), min, false, args[0]);
		    	}
		    	else if (args[2].equalsIgnoreCase("h"))
		    	{
		    		long min = Long.parseLong(args[1]);
		    		// Hours to minutes: an amount of 2 becomes 120.
		    		min *= 60;
		    		banPlayer(Bukkit.getPlayer(args[0]).getUniqueId().toString(), sb.toString(), min, false, args[0]);
		    	}
		    	else if (args[2].equalsIgnoreCase("d"))
		    	{
		    		long min = Long.parseLong(args[1]);
		    		// Days to minutes: 3 becomes 3 * 60 * 24 = 4320.
		    		min = min * 60 * 24;
		    		banPlayer(Bukkit.getPlayer(args[0]).getUniqueId().toString(), sb.toString(), min, false, args[0]);
		    	}
		    	else if (args[2].equalsIgnoreCase("w"))
		    	{
		    		long min = Long.parseLong(args[1]);
		    		// Weeks to minutes: 1 becomes 7 * 24 * 60 = 10080.
		    		min = min * 7 * 24 * 60;
		    		banPlayer(Bukkit.getPlayer(args[0]).getUniqueId().toString(), sb.toString(), min, false, args[0]);
		    	}
		    	else if (args[2].equalsIgnoreCase("perma"))
		    	{
		    		// The minute count is ignored for permanent bans, but an amount argument must
		    		// still be given to pass the length check.
		    		banPlayer(Bukkit.getPlayer(args[0]).getUniqueId().toString(), sb.toString(), 0, true, args[0]);
		    	}
		    	else
		    	{
		    		sender.sendMessage(main.getInstance().getPrefix() + "§cOnly §eminutes (m), hours (h), days (d), weeks (w) or 'perma' §cpossible!");
		    		// Nothing has been stored or kicked yet; returning false also makes Bukkit
		    		// show the command's usage text.
		    		return false;
		    	}
		    	// Reads back the time banPlayer just wrote, so this must follow the banPlayer
		    	// call; "Permanent" has no dash and takes the else branch.
		    	String cfg_date_str = main.getInstance().getConfig().getString("ban." + Bukkit.getPlayer(args[0]).getUniqueId() + ".time");
		    	if (cfg_date_str.contains("-"))
		    	{
		    		// stored as dd-MM-(year - 1900)-HH-mm-ss, matching the Date setters
		    		String[] date_str = cfg_date_str.split("-");
		    		// The Date starts as now and each field is overwritten, so
		    		// "25-12-125-18-30-00" becomes 25 Dec 2025 18:30:00 and is shown as
		    		// "25.12.2025 18:30:00".
		    		Date date = new Date();
		    		date.setDate(Integer.parseInt(date_str[0]));
		    		date.setMonth(Integer.parseInt(date_str[1]) - 1);
		    		date.setYear(Integer.parseInt(date_str[2]));
		    		date.setHours(Integer.parseInt(date_str[3]));
		    		date.setMinutes(Integer.parseInt(date_str[4]));
		    		date.setSeconds(Integer.parseInt(date_str[5]));
		    		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy kk:mm:ss");
		    		String sdf_date = sdf.format(date);
		    		String message_raw = main.getInstance().convertMessage("ban.msg.tempban");
		    		String message = message_raw.replace("%time%", sdf_date).replace("%reason%", main.getInstance().getConfig().getString("ban." + Bukkit.getPlayer(args[0]).getUniqueId() + ".reason"));
		    		Bukkit.getPlayer(args[0]).kickPlayer(message);
		    	}
		    	else
		    	{
		    		String message_raw = main.getInstance().convertMessage("ban.msg.tempban");
		    		String message = message_raw.replace("%time%", "Permanent").replace("%reason%", main.getInstance().getConfig().getString("ban." + Bukkit.getPlayer(args[0]).getUniqueId() + ".reason"));
		    		Bukkit.getPlayer(args[0]).kickPlayer(message);
		    	}
		    	// The confirmation joins amount and unit, e.g. "2h", for every unit including
		    	// perma.
		    	sender.sendMessage(main.getInstance().convertMessage("ban.msg.ban").replace("%player%", args[0]).replace("%time%", args[1] + args[2]));
		       }
		       else
		       {
				// The target is offline, so its UUID comes from the Mojang API on a separate
				// thread, keeping the blocking HTTP read off the calling thread; the ban is stored
				// but nobody is kicked, and the thread uses args and sender from the enclosing
				// call.
				new Thread()
				{
					@Override
					public void run()
					{
						 try
						 {
						 	URL api = new URL("https://api.mojang.com/users/profiles/minecraft/" + args[0]);
						 	BufferedReader in = new BufferedReader(new InputStreamReader(api.openStream()));
						 	String inputline;
						 	// Each response line is parsed as a JSON object; if the body is empty
						 	// the loop never runs and the sender gets no reply.
						 	while ((inputline = in.readLine()) != null)
						 	{
						 		// The API's id is 32 hex digits; the regex splits it 8-4-4-4-12,
						 		// the dashed form UUID.toString gives for online players, so both
						 		// paths write the same config key.
						 		JSONObject jsonObject = (JSONObject) JSONValue.parse(inputline);
						 		// insert the dashes into the undashed UUID returned by the API
						 		String uuid = jsonObject.get("id").toString().replaceFirst("([0-9a-fA-F]{8})([0-9a-fA-F]{4})([0-9a-fA-F]{4})([0-9a-fA-F]{4})([0-9a-fA-F]+)", "$1-$2-$3-$4-$5");
						   		StringBuilder sb = new StringBuilder();
								for (int i = 3; i < args.length; i++)
								{
								    sb.append(args[i] + " ");
								}
						    	if (args[2].equalsIgnoreCase("m"))
						    	{
						    		long min = Long.parseLong(args[1]);
						    		banPlayer(uuid, sb.toString(), min, false, args[0]);
						    	}
						    	else if (args[2].equalsIgnoreCase("h"))
						    	{
						    		long min = Long.parseLong(args[1]);
						    		min *= 60;
						    		banPlayer(uuid, sb.toString(), min, false, args[0]);
						    	}
						    	else if (args[2].equalsIgnoreCase("d"))
						    	{
						    		long min = Long.parseLong(args[1]);
						    		min = min * 60 * 24;
						    		banPlayer(uuid, sb.toString(), min, false, args[0]);
						    	}
						    	else if (args[2].equalsIgnoreCase("w"))
						    	{
						    		long min = Long.parseLong(args[1]);
						    		min = min * 7 * 24 * 60;
						    		banPlayer(uuid, sb.toString(), min, false, args[0]);
						    	}
						    	else if (args[2].equalsIgnoreCase("perma"))
						    	{
						    		banPlayer(uuid, sb.toString(), 0, true, args[0]);
						    	}
						    	else
						    	{
						    		sender.sendMessage(main.getInstance().getPrefix() + "§cOnly §eminutes (m), hours (h), days (d), weeks (w) or 'perma' §cpossible!");
						    		// Returns from run only; onCommand has already returned true
						    		// by then.
						    		return;
						    	}
						    	sender.sendMessage(main.getInstance().convertMessage("ban.msg.ban").replace("%player%", args[0]).replace("%time%", args[1] + args[2]));
						 	}
						 	in.close();
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}.start();
		       }
		    }
		    else
		    {
		      sender.sendMessage(main.getInstance().getPrefix() + "§cSyntax: /ban <player> <time> <timeunit> <reason>");
		    }
		}
		
		if(cmd.getName().equalsIgnoreCase("unban"))
		{
			if (!sender.hasPermission("ban.banplayer") && !sender.isOp()){sender.sendMessage(main.getInstance().convertMessage("ban.msg.noperm"));}
		    else if (args.length == 1)
		    {
			// The UUID is always looked up through the API, even for online players, and only
			// banned is set to "false"; time and reason stay stored and still appear in /baninfo.
			new Thread()
			{
				@Override
				public void run()
				{
					 try
					 {
					 	URL api = new URL("https://api.mojang.com/users/profiles/minecraft/" + args[0]);
					 	BufferedReader in = new BufferedReader(new InputStreamReader(api.openStream()));
					 	String inputline;
					 	while ((inputline = in.readLine()) != null)
					 	{
					 		JSONObject jsonObject = (JSONObject) JSONValue.parse(inputline);
					 		String uuid = jsonObject.get("id").toString().replaceFirst("([0-9a-fA-F]{8})([0-9a-fA-F]{4})([0-9a-fA-F]{4})([0-9a-fA-F]{4})([0-9a-fA-F]+)", "$1-$2-$3-$4-$5");
					 		main.getInstance().getConfig().set("ban." + uuid + ".banned", "false");
					 		main.getInstance().updateConfig();
					 		sender.sendMessage(main.getInstance().convertMessage("ban.msg.unban").replace("%player%", args[0]));
					 	}
					 	in.close();
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}.start();
		    }
		    else
		    {
		    	sender.sendMessage(main.getInstance().getPrefix() + "§c/Syntax: /unban <player>");
		    }
		  }
		
		if(cmd.getName().equalsIgnoreCase("baninfo"))
		{
			if (!sender.hasPermission("ban.banplayer") && !sender.isOp()){sender.sendMessage(main.getInstance().convertMessage("ban.msg.noperm"));}
		    else if (args.length == 1)
		    {
		    	try
				{
				new Thread()
				{
					@Override
					public void run()
					{
						 try
						 {
						 	URL api = new URL("https://api.mojang.com/users/profiles/minecraft/" + args[0]);
						 	BufferedReader in = new BufferedReader(new InputStreamReader(api.openStream()));
						 	String inputline;
						 	while ((inputline = in.readLine()) != null)
						 	{
						 		JSONObject jsonObject = (JSONObject) JSONValue.parse(inputline);
						 		String uuid = jsonObject.get("id").toString().replaceFirst("([0-9a-fA-F]{8})([0-9a-fA-F]{4})([0-9a-fA-F]{4})([0-9a-fA-F]{4})([0-9a-fA-F]+)", "$1-$2-$3-$4-$5");
						        // banned_till stays "-" unless banned is "true".
						        String banned_till = "-";
						    	String cfg_date_str = main.getInstance().getConfig().getString("ban." + uuid + ".time");
						    	// A dash marks a temporary end time, formatted only while the ban
						    	// is still marked active.
						    	if (cfg_date_str.contains("-"))
						    	{
						    		if (main.getInstance().getConfig().getString("ban." + uuid + ".banned").equals("true"))
						    		{
							    		String[] date_str = cfg_date_str.split("-");
							    		Date date = new Date();
							    		date.setDate(Integer.parseInt(date_str[0]));
							    		date.setMonth(Integer.parseInt(date_str[1]) - 1);
							    		date.setYear(Integer.parseInt(date_str[2]));
							    		date.setHours(Integer.parseInt(date_str[3]));
							    		date.setMinutes(Integer.parseInt(date_str[4]));
							    		date.setSeconds(Integer.parseInt(date_str[5]));
							    		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy kk:mm:ss");
							    		banned_till = sdf.format(date);
						    		}
						    	}
						    	else
						    	{
						    		if (main.getInstance().getConfig().getString("ban." + uuid + ".banned").equals("true"))
						    		{
						    			banned_till = "PERMANENTLY";
						    		}
						    	}
						    	// %banned% shows the raw stored string "true" or "false".
						    	sender.sendMessage(main.getInstance().convertMessage("ban.msg.baninfo").replace("%player%", args[0]).replace("%banned%", main.getInstance().getConfig().getString("ban." + uuid + ".banned")).replace("%time%", banned_till).replace("%reason%", main.getInstance().getConfig().getString("ban." + uuid + ".reason")));
						 	}
						 	in.close();
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						 catch (NullPointerException e)
						 {
							 	// A JSON line without an id, or a UUID with no config entries
							 	// (getString then returns null), ends in a NullPointerException
							 	// here, reported as player not found.
							 	sender.sendMessage(main.getInstance().convertMessage("ban.msg.playernotfound"));
						 }
					}
				}.start();
				}
				catch (Exception ex)
				{
					sender.sendMessage(main.getInstance().convertMessage("ban.msg.playernotfound"));
				}
		    }
		    else
		    {
		    	sender.sendMessage(main.getInstance().getPrefix() + "§c/Syntax: /baninfo <player>");
		    }
		  }
		// A handled command returns true, so Bukkit does not also show the usage text from plugin.yml.
		return true;
	}
	
	/**
	 * Writes banned, time and reason for the UUID, saves, and announces the ban; name is used only
	 * in the broadcast.
	 */
	private void banPlayer(String uuid, String reason, long min, boolean perma, String name)
	{
		if (!perma)
		{
    		Date aktuell = new Date();
    		// Minutes to milliseconds: 120 minutes adds 7,200,000 ms to now.
    		long millis = min * 60 * 1000;
    		long unbanDate = aktuell.getTime() + millis;
    		Date date = new Date(unbanDate);
    	
    		// "1yy" yields the year minus 1900 as expected by Date.setYear
    		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-1yy-HH-mm-ss");
    		// For an end date in 2025 the pattern prints "125" as the year, which the readers pass
    		// to Date.setYear unchanged.
    		String time = sdf.format(date);
    		
        	// The broadcast uses a readable dd.MM.yyyy format, separate from the stored one.
        	SimpleDateFormat sdf_globalmsg = new SimpleDateFormat("dd.MM.yyyy kk:mm:ss");
    		String time_globalmsg = sdf_globalmsg.format(date);
    		
    		main.getInstance().getConfig().set("ban." + uuid + ".banned", "true");
    		main.getInstance().getConfig().set("ban." + uuid + ".time", time);
    		main.getInstance().getConfig().set("ban." + uuid + ".reason", reason);
    		main.getInstance().updateConfig();
        	// Temporary bans are broadcast only when ban.options.globalmsg is true.
        	if(main.getInstance().getConfig().getBoolean("ban.options.globalmsg"))
        	{
        		Bukkit.broadcastMessage(main.getInstance().convertMessage("ban.msg.banglobal").replace("%player%", name).replace("%time%", time_globalmsg).replace("%reason%", reason));
        	}
		}
		else
		{
        	main.getInstance().getConfig().set("ban." + uuid + ".banned", "true");
        	main.getInstance().getConfig().set("ban." + uuid + ".time", "Permanent");
        	main.getInstance().getConfig().set("ban." + uuid + ".reason", reason);
        	main.getInstance().updateConfig();
        	// Permanent bans are always broadcast, with the prefix put before the converted
        	// message.
        	Bukkit.broadcastMessage(main.getInstance().getPrefix() + main.getInstance().convertMessage("ban.msg.banglobalperma").replace("%player%", name).replace("%reason%", reason));
		}
	}
}
