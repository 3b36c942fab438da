/*
 * Blocks chat messages from muted players by reading a mute record under the player's UUID in the
 * plugin config. The constructor registers the listener, so creating it is enough to start
 * checking. Holders of "ban.mute.chat" and operators skip the check entirely.
 */
package at.raldefen.listener;

import at.raldefen.bansystem.main;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class LSR_Chat implements Listener {
	
	private main pl;
	
	public LSR_Chat(main plugin) {
		this.pl = plugin;
		this.pl.getServer().getPluginManager().registerEvents(this, this.pl);
	}
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		final Player p = e.getPlayer();
		
		if(p.hasPermission("ban.mute.chat") || p.isOp())
			return;
		
		// The flag is stored as a string, and only exactly "true" counts as muted.
		if(this.pl.getConfig().contains("mute." + p.getUniqueId() + ".muted")) {
			if(this.pl.getConfig().getString("mute." + p.getUniqueId().toString() + ".muted").equals("true")) {
				String cfg_date_str = this.pl.getConfig().getString("mute." + p.getUniqueId().toString() + ".time");
				if(cfg_date_str.contains("-")) {
					// The time holds six dash-separated numbers in the order day, month, year,
					// hour, minute, second. Fewer fields or a non-number throws.
					String[] date_str = cfg_date_str.split("-");
					Date date = new Date();
					date.setDate(Integer.parseInt(date_str[0]));
					// The config month is 1-based, but Date months are 0-based, hence the minus
					// one.
					date.setMonth(Integer.parseInt(date_str[1])-1);
					date.setYear(Integer.parseInt(date_str[2]));
					date.setHours(Integer.parseInt(date_str[3]));
					date.setMinutes(Integer.parseInt(date_str[4]));
					date.setSeconds(Integer.parseInt(date_str[5]));
					
					final Date heute = new Date();
					
					SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy kk:mm:ss");
					String sdf_date = sdf.format(date);
					
					// Whole seconds are compared, so the current milliseconds left in the new Date
					// do not matter. Equal values count as expired.
					long till = date.getTime()/1000;
					long now = heute.getTime()/1000;
					if(now < till) {
						p.sendMessage(this.pl.convertMessage("ban.msg.mute").replace("%time%", sdf_date).replace("%reason%", this.pl.getConfig().getString("mute." + p.getUniqueId().toString() + ".reason")));
						e.setCancelled(true);
					} else {
						// An expired mute is switched off and saved, so later messages skip the
						// parsing. This message is not cancelled.
						this.pl.getConfig().set("mute." + p.getUniqueId() + ".muted", "false");
						main.getInstance().updateConfig();
					}
				} else {
					// a time without dashes mutes permanently
					p.sendMessage(this.pl.convertMessage("ban.msg.mute").replace("%time%", "Permanent").replace("%reason%", this.pl.getConfig().getString("mute." + p.getUniqueId().toString() + ".reason")));
					e.setCancelled(true);
				}
			}
		}
	}
}
