package org.bukkit.command;

/**
 * Stand-in for the Bukkit API (see stubs/pom.xml): a command declared in a plugin.yml, run by
 * the executor that the plugin sets.
 */
public class PluginCommand extends Command {

	private CommandExecutor executor;

	public PluginCommand(String name) {
		super(name);
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public CommandExecutor getExecutor() {
		return executor;
	}
}
