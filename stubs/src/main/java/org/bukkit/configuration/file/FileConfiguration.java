package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Bukkit API (see stubs/pom.xml): values under dotted paths in nested maps.
 * Defaults are kept aside and written by save when options().copyDefaults(true); the header is
 * written first, as "# " lines.
 */
public abstract class FileConfiguration {

	protected Map<String, Object> root = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private boolean copyDefaults;
	private String header;

	public class Options {

		public Options copyDefaults(boolean value) {
			copyDefaults = value;
			return this;
		}

		public Options header(String value) {
			header = value;
			return this;
		}
	}

	public Options options() {
		return new Options();
	}

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	/**
	 * A path that has only a default from addDefault gives null here, unlike Bukkit, whose get
	 * falls back to the defaults.
	 */
	public Object get(String path) {
		Object node = root;
		for (String key : path.split("\\.")) {
			if (!(node instanceof Map))
				return null;
			node = ((Map<?, ?>) node).get(key);
		}
		return node;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		Map<String, Object> node = root;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(node.get(keys[i]) instanceof Map))
				node.put(keys[i], new LinkedHashMap<String, Object>());
			node = (Map<String, Object>) node.get(keys[i]);
		}
		// A null value is kept as an entry here, while Bukkit removes the key.
		node.put(keys[keys.length - 1], value);
	}

	public boolean isSet(String path) {
		return get(path) != null;
	}

	public boolean contains(String path) {
		return isSet(path);
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	/** True only for a stored boolean true; the string "true" is not a boolean. */
	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public void save(File file) throws IOException {
		if (copyDefaults)
			for (Map.Entry<String, Object> entry : defaults.entrySet())
				if (!isSet(entry.getKey()))
					set(entry.getKey(), entry.getValue());
		StringBuilder text = new StringBuilder();
		if (header != null)
			for (String line : header.split("\n"))
				text.append("# ").append(line).append('\n');
		text.append(saveToString());
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
	}

	protected abstract String saveToString();
}
