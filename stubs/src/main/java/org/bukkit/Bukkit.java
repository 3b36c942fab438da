package org.bukkit;

import org.bukkit.entity.Player;

/**
 * Stand-in for the Bukkit API (see stubs/pom.xml): static access to the running server.
 */
public final class Bukkit {

	private static Server server;

	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	public static Player getPlayer(String name) {
		return server.getPlayer(name);
	}

	public static void broadcastMessage(String message) {
		server.broadcastMessage(message);
	}
}
