/*
 * Looks up a player profile by putting a name or UUID string into the endpoint URL and wrapping
 * the parsed JSON answer in a UUIDProfile. Every getProfile overload ends in the String version.
 * The request runs on the calling thread, and I/O failures reach the caller as IOException.
 */
package at.raldefen.uuid;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class UUIDFetcher {
	
	private final static String API_ENDPOINT = "http://mcapi.de/api/user/%s";

	public static UUIDProfile getProfile(UUID uuid) throws IOException {
		return getProfile(uuid.toString());
	}
	
	public static UUIDProfile getProfile(Player player) throws IOException {
		return getProfile(player.getName());
	}
	
	public static UUIDProfile getProfile(String playerName) throws IOException {
		return new UUIDProfile(fetch(new URL(String.format(API_ENDPOINT, playerName))));
	}
	
	/**
	 * Lines are joined without separators, which JSON parsing does not need, and the text is then
	 * parsed as one object.
	 */
	private static JSONObject fetch(URL url) throws IOException {
		StringBuilder jsonString = new StringBuilder();
		
		InputStream inputStream = url.openStream();
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
		
		String line;
		while((line = bufferedReader.readLine()) != null) {
			jsonString.append(line);
		}
		
		inputStream.close();
		bufferedReader.close();
		
		return (JSONObject) JSONValue.parse(jsonString.toString());
	}
}
