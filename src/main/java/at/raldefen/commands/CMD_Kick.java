/*
 * Kicks an online player: with ban.kickplayer or op, a player name and at least one reason word,
 * the player gets the ban.msg.kick text and the sender a confirmation; otherwise the sender gets
 * the no-permission, not-online or syntax reply.
 */
package at.raldefen.commands;

import at.raldefen.bansystem.main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Handles /kick for online players. Every word after the player is part of the reason.
 */
public class CMD_Kick implements CommandExecutor
{
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		if(cmd.getName().equalsIgnoreCase("kick"))
		{
			if (!sender.hasPermission("ban.kickplayer") && !sender.isOp()){sender.sendMessage(main.getInstance().convertMessage("ban.msg.noperm"));}
			else if (args.length >= 2)
			{
					if (Bukkit.getPlayer(args[0]) != null)
					{
					StringBuilder sb = new StringBuilder();
					// Each word from args[1] on is followed by a space, so "afk" becomes "afk " in
					// %reason%.
					for (int i = 1; i < args.length; i++)
					{
					    sb.append(args[i] + " ");
					}
					Bukkit.getPlayer(args[0]).kickPlayer(main.getInstance().convertMessage("ban.msg.kick").replace("%reason%", sb.toString()));
					// ban.msg.kickplayer has no %prefix% of its own.
					sender.sendMessage(main.getInstance().getPrefix() + main.getInstance().convertMessage("ban.msg.kickplayer").replace("%player%", args[0]));
					}
					else
					{
						sender.sendMessage(main.getInstance().convertMessage("ban.msg.playernotonline"));
					}
			}
			else
			{
		        sender.sendMessage(main.getInstance().getPrefix() + "§cSyntax: /kick <player> <reason>");
			}
		}
		// True in every case, so Bukkit never adds the plugin.yml usage text.
		return true;
	}
}
