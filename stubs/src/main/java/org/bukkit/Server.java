package org.bukkit;

import java.io.PrintStream;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

/**
 * Stand-in for the Bukkit server (see stubs/pom.xml): its online players by lower-case name, its
 * operators, the commands of its plugins, and its output, where what the console and each player
 * are sent is printed without colour codes.
 */
public class Server {

	public final Map<String, Player> players = new ConcurrentHashMap<>();
	public final Set<String> ops = ConcurrentHashMap.newKeySet();
	public final Map<String, PluginCommand> commands = new ConcurrentHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final PrintStream out;

	public Server(PrintStream out) {
		this.out = out;
		Bukkit.setServer(this);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	public void broadcastMessage(String message) {
		print(null, message);
		for (Player player : players.values())
			player.sendMessage(message);
	}

	/** Prints a message, behind the name of the player it is sent to, or alone for the console. */
	public void print(String name, String message) {
		out.println((name == null ? "" : name + ": ") + message.replaceAll("§.", ""));
	}
}
