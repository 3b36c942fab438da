package org.bukkit.event;

/**
 * Stand-in for the Bukkit API (see stubs/pom.xml): a class with EventHandler methods.
 */
public interface Listener {
}
