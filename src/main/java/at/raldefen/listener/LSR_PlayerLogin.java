/*
 * Refuses logins of banned players, using a ban record under the player's UUID in the plugin
 * config. It mirrors the chat mute check but uses "ban." keys and has no permission or operator
 * bypass. A future end time kicks with the tempban message, which shows the end time and reason. A
 * passed end time clears the ban and lets the player in. A time without dashes kicks with the
 * permaban message and only the reason.
 */
package at.raldefen.listener;

import at.raldefen.bansystem.main;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

public class LSR_PlayerLogin implements Listener {
	
	private main pl;
	
	public LSR_PlayerLogin(main plugin) {
		this.pl = plugin;
		this.pl.getServer().getPluginManager().registerEvents(this, this.pl);
	}
	
	@EventHandler
	public void onLogin(PlayerLoginEvent e) {
		final Player p = e.getPlayer();
			
			if(this.pl.getConfig().contains("ban." + p.getUniqueId() + ".banned")) {
				// Only the exact string "true" marks a ban, so "false" or any other value lets the
				// player in.
				if(this.pl.getConfig().getString("ban." + p.getUniqueId() + ".banned").equals("true")) {
					String cfg_date_str = this.pl.getConfig().getString("ban." + p.getUniqueId() + ".time");
					// a time with dashes marks a temporary ban, anything else a permanent one
					if(cfg_date_str.contains("-")) {
						final String[] date_str = cfg_date_str.split("-");
						Date date = new Date();
						// Fields are day, month (1-based, hence minus one), year, hour, minute and
						// second. Missing or non-numeric parts throw.
						date.setDate(Integer.parseInt(date_str[0]));
						date.setMonth(Integer.parseInt(date_str[1])-1);
						date.setYear(Integer.parseInt(date_str[2]));
						date.setHours(Integer.parseInt(date_str[3]));
						date.setMinutes(Integer.parseInt(date_str[4]));
						date.setSeconds(Integer.parseInt(date_str[5]));
						
						final Date heute = new Date();
						
						SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy kk:mm:ss");
						String sdf_date = sdf.format(date);
						
						// The comparison uses seconds, so a ban whose end equals the current
						// second is treated as over.
						long till = date.getTime()/1000;
						long now = heute.getTime()/1000;
						if(now < till) {
							String message_raw = this.pl.convertMessage("ban.msg.tempban");
							final String message = message_raw.replace("%time%", sdf_date).replace("%reason%", this.pl.getConfig().getString("ban." + p.getUniqueId().toString() + ".reason"));
							// Disallowing with KICK_BANNED cancels the login and shows the
							// filled-in message as the kick text.
							e.disallow(PlayerLoginEvent.Result.KICK_BANNED, message);
							
						} else {
							// The expired ban is saved as "false", so later logins skip the date
							// parsing.
							this.pl.getConfig().set("ban." + p.getUniqueId() + ".banned", "false");
							this.pl.updateConfig();
							p.sendMessage(this.pl.getPrefix() + this.pl.convertMessage("ban.msg.unbanned"));
						}
					} else  {
						String message_raw = this.pl.convertMessage("ban.msg.permaban");
						final String message = message_raw.replace("%reason%", this.pl.getConfig().getString("ban." + p.getUniqueId() + ".reason"));
						e.disallow(PlayerLoginEvent.Result.KICK_BANNED, message);
					}
				}
			}
	}
}
