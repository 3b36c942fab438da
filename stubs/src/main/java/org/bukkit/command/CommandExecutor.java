package org.bukkit.command;

/**
 * Stand-in for the Bukkit API (see stubs/pom.xml): what a plugin runs its commands with.
 */
public interface CommandExecutor {

	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
