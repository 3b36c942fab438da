/*
 * Returns the last line of the profile lookup service's answer for a player name, or null when
 * nothing was read or the request failed. The request runs on a new thread, but getUUID joins it
 * before returning, so the caller still blocks.
 */
package at.raldefen.uuid;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class UUIDGetter {
	
	/**
	 * Written by the worker thread. Joining that thread makes the value visible to getUUID.
	 */
	private String str;
	
	public String getUUID(final String name) {
		
		// An empty answer must not return the previous call's line.
		str = null;
		Thread thread = new Thread() {                   
			 @Override
			 public void run() {
				URL api;

				try {
					api = new URL("https://api.mojang.com/users/profiles/minecraft/" + name);
					final BufferedReader in = new BufferedReader(new InputStreamReader(api.openStream()));
					String inputline;
					 while((inputline = in.readLine()) != null) {
						 // Each line overwrites the previous one, so only the last line is kept.
						 str = inputline;
					 }
					 in.close();
				 } catch (MalformedURLException e) {
					e.printStackTrace();
				 } catch (IOException e) {
					e.printStackTrace();
				 }
			 }
		};
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		return this.str;
	}
}
