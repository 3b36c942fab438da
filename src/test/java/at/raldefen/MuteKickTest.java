/*
 * Tests /mute, /unmute and /kick on online players: a mute cancels chat until it is lifted or its
 * hours run out, and a kick takes the player offline.
 */
package at.raldefen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class MuteKickTest extends ServerTest {

	@Test
	void muteBlocksChatUntilUnmuted() {
		run("join Carl");
		// The last mute argument is the hours; the confirmation reuses the ban wording.
		assertTrue(run("mute Carl spam 1").contains("You banned the player Carl for 1 hour(s)!"));
		String chat = run("chat Carl hi");
		assertTrue(chat.contains("Carl: [Ban]:  You have been banned from the chat until"), chat);
		assertFalse(chat.contains("<Carl> hi"), chat);
		assertTrue(run("unmute Carl").contains("You unmuted the player Carl!"));
		assertTrue(run("chat Carl hi").contains("Carl: <Carl> hi"));
	}

	@Test
	void muteRules() {
		// A 0-hour mute has run out by the next chat, which passes and leaves muted as false.
		run("join Carl", "mute Carl spam 0");
		assertTrue(run("chat Carl hi").contains("<Carl> hi"));
		assertEquals("false", config().getString("mute." + uuid("Carl") + ".muted"));
		// The hours argument forever gives a permanent mute.
		run("mute Carl spam forever");
		assertTrue(run("chat Carl hi").contains("Carl: [Ban]:  You have been banned from the chat until Permanent Reason: spam"));
		assertTrue(run("mute Dan spam 1").contains("This player is not online!"));
		// Without hours, the reply is the German usage text.
		assertTrue(run("mute Carl spam").contains("Verwendung: /mute <player> <reason> <hours>"));
	}

	@Test
	void kick() {
		run("join Alex");
		String out = run("kick Alex afk");
		assertTrue(out.contains("Alex was kicked: [Ban]:  You have been kicked from the server! Reason: afk"), out);
		assertTrue(out.contains("[Ban]: You kicked the player Alex from the server!"), out);
		assertNull(Bukkit.getPlayer("Alex"));
		// The first kick took Alex off the online list, so a second one gets the not-online reply.
		assertTrue(run("kick Alex afk").contains("This player is not online!"));
		assertTrue(run("kick Alex").contains("Syntax: /kick <player> <reason>"));
	}
}
