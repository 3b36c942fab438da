package org.bukkit.command;

/**
 * Stand-in for the Bukkit API (see stubs/pom.xml): the console or a player that runs a command.
 */
public interface CommandSender {

	String getName();

	boolean isOp();

	boolean hasPermission(String permission);

	void sendMessage(String message);
}
