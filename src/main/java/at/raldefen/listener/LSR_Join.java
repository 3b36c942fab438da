/*
 * Registers itself on construction, but its join handler is empty, so joins pass through
 * unchanged.
 */
package at.raldefen.listener;

import at.raldefen.bansystem.main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class LSR_Join implements Listener {
	
	private main pl;
	
	public LSR_Join(main plugin) {
		this.pl = plugin;
		this.pl.getServer().getPluginManager().registerEvents(this, this.pl);
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
	}
}
