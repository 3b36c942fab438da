package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.List;
import java.util.Map.Entry;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Bukkit API (see stubs/pom.xml): hands every event to each EventHandler method
 * of the registered listeners whose parameter takes it.
 */
public class PluginManager {

	private final List<Entry<Listener, Method>> handlers = new CopyOnWriteArrayList<>();

	/**
	 * The plugin is ignored and only public methods are scanned; Bukkit also registers a
	 * listener's non-public EventHandler methods.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1)
				handlers.add(new SimpleEntry<>(listener, method));
	}

	public void callEvent(Object event) {
		for (Entry<Listener, Method> handler : handlers) {
			if (!handler.getValue().getParameterTypes()[0].isInstance(event))
				continue;
			try {
				handler.getValue().invoke(handler.getKey(), event);
			} catch (InvocationTargetException e) {
				e.getCause().printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
}
