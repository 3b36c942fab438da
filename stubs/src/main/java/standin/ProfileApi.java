package standin;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the two player-profile web APIs that the plugin calls, answered inside this JVM
 * through URL's handler factory, so that no request leaves the machine. A valid name is an
 * account with the offline-mode UUID; a UUID is known once its player has joined.
 */
public class ProfileApi extends URLStreamHandler implements URLStreamHandlerFactory {

	/** The names of the players that have joined, by their UUIDs without dashes. */
	static final Map<String, String> joined = new ConcurrentHashMap<>();
	private static boolean installed;

	static synchronized void install() {
		if (!installed)
			URL.setURLStreamHandlerFactory(new ProfileApi());
		installed = true;
	}

	static UUID offlineId(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public URLStreamHandler createURLStreamHandler(String protocol) {
		return protocol.equals("http") || protocol.equals("https") ? this : null;
	}

	protected URLConnection openConnection(URL url) {
		return new URLConnection(url) {
			public void connect() {
			}

			public InputStream getInputStream() throws IOException {
				return new ByteArrayInputStream(answer(url).getBytes(StandardCharsets.UTF_8));
			}
		};
	}

	static String answer(URL url) throws IOException {
		String path = url.getPath();
		String key = path.substring(path.lastIndexOf('/') + 1);
		String name = key.matches("[A-Za-z0-9_]{3,16}") ? key : null;
		if (url.getHost().equals("api.mojang.com") && path.startsWith("/users/profiles/minecraft/"))
			return name == null ? "" : "{\"id\":\"" + hex(name) + "\",\"name\":\"" + name + "\"}\n";
		if (url.getHost().equals("mcapi.de") && path.startsWith("/api/user/")) {
			if (name == null)
				name = joined.get(key.replace("-", "").toLowerCase());
			if (name == null)
				return "{\"result\":{\"status\":\"error\"}}\n";
			return "{\"result\":{\"status\":\"ok\"},\"username\":\"" + name + "\",\"uuid\":\"" + hex(name)
					+ "\",\"premium\":false,\"history\":[{\"name\":\"" + name + "\"}]}\n";
		}
		throw new UnknownHostException(url.getHost());
	}

	static String hex(String name) {
		return offlineId(name).toString().replace("-", "");
	}
}
