package at.raldefen.bansystem;

import java.security.SecureRandom;

/**
 * Generates random keys of letters and digits, such as the report IDs.
 */
public class KeyGenerator {
	
	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private int length;
	private SecureRandom random = new SecureRandom();
	
	public KeyGenerator(int length) {
		this.length = length;
	}
	
	public String generateKey() {
		StringBuilder key = new StringBuilder();
		for(int i = 0; i < this.length; i++) {
			key.append(CHARS.charAt(this.random.nextInt(CHARS.length())));
		}
		return key.toString();
	}
}
