/*
 * Extracts name, UUID, premium flag and past names from a lookup response during construction. If
 * the nested result status is "error" in any case, parsing stops early, and the getters give null,
 * false and an empty list.
 */
package at.raldefen.uuid;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class UUIDProfile {

	private JSONObject result;
	
	private String name;
	private UUID identifier;
	/**
	 * getHistory hands out this list itself, so callers' changes affect the profile.
	 */
	private List<String> history = new ArrayList<String>();
	private boolean isPremium;
	
	public UUIDProfile(JSONObject result) {
		
		this.result = result;
		
		this.parse();
	}

	public String getName() {
		return this.name;
	}
	
	public UUID getIdentifier() {
		return this.identifier;
	}
	
	public boolean isPremium() {
		return this.isPremium;
	}
	
	public List<String> getHistory() {
		return this.history;
	}
	
	private void parse() {
		if(((JSONObject) this.result.get("result")).get("status").toString().equalsIgnoreCase("error")) {
			return;
		}
	   
		this.name = this.result.get("username").toString();
	   
		// the API returns the UUID without dashes
		this.identifier = UUID.fromString(this.result.get("uuid").toString()
				.replaceFirst("([0-9a-fA-F]{8})([0-9a-fA-F]{4})([0-9a-fA-F]{4})([0-9a-fA-F]{4})([0-9a-fA-F]+)", "$1-$2-$3-$4-$5"));
	   
		this.isPremium = Boolean.valueOf(this.result.get("premium").toString());
	   
		// Each history entry is an object, and its "name" values are added in array order.
		Iterator<JSONObject> history = ((JSONArray) this.result.get("history")).iterator();
		   
		while(history.hasNext()) {
			this.history.add(history.next().get("name").toString());
		}
	}
}
