package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Bukkit API (see stubs/pom.xml): a player of the stand-in server. It is op only
 * once the server has made it so, and every permission goes with op.
 */
public class Player implements CommandSender {

	private final Server server;
	private final String name;
	private final UUID uuid;

	public Player(Server server, String name, UUID uuid) {
		this.server = server;
		this.name = name;
		this.uuid = uuid;
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public boolean isOp() {
		return server.ops.contains(name.toLowerCase());
	}

	public boolean hasPermission(String permission) {
		return isOp();
	}

	public void sendMessage(String message) {
		server.print(name, message);
	}

	public void kickPlayer(String message) {
		server.players.remove(name.toLowerCase());
		server.print(null, name + " was kicked: " + message);
	}
}
