/*
 * Tests the ban commands through console lines: defaults written on start, permission replies,
 * timed, permanent and offline bans, expiry on join, baninfo and the choice of language file. Bans
 * of names that have not joined go through await, since their reply arrives later from another
 * thread; end times are read back with endTime and compared to now plus the span.
 */
package at.raldefen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class BanTest extends ServerTest {

	@Test
	void startWritesDefaultsAndEveryCommandAnswers() {
		assertEquals("&8[&6Ban&8]: &7", config().getString("ban.msg.prefix"));
		assertEquals("en_US.yml", config().getString("ban.msg.languagefile"));
		assertTrue(config().getBoolean("ban.options.globalmsg"));
		assertTrue(new File("plugins/TempBanSystem/de_DE.yml").exists());
		assertTrue(new File("plugins/TempBanSystem/en_US.yml").exists());
		// Each command, most without arguments, must print something; the third argument names the
		// command that failed.
		for (String command : new String[] { "bansystem", "ban", "unban", "baninfo", "mute", "unmute", "kick", "report", "reports x" })
			assertNotEquals("", run(command), command);
	}

	@Test
	void commandsNeedPermission() {
		run("join Alex");
		// Alex is online but not op, and a player's permissions go with op, so each command gets
		// only the no-permission line; trim drops the newline that println adds.
		for (String command : new String[] { "ban Steve 1 h x", "unban Steve", "baninfo Steve", "mute Steve x 1", "unmute Steve", "kick Steve x" })
			assertEquals("Alex: [Ban]:  You dont have permissions for that!", run("as Alex " + command).trim(), command);
		// Without op, /bansystem prints nothing at all.
		assertEquals("", run("as Alex bansystem"));
		run("op Alex");
		assertTrue(run("as Alex bansystem").contains("Alex: [Ban]: - /ban, /unban, /baninfo"));
	}

	@Test
	void banOnlinePlayer() throws Exception {
		run("join Steve");
		String out = run("ban Steve 2 h griefing");
		assertEquals("true", config().getString("ban." + uuid("Steve") + ".banned"));
		assertTrue(out.contains("The player Steve was banned till"), out);
		// Cuts the output at the kick line so that endTime reads the time from the kick text
		// rather than from the broadcast before it.
		String kick = out.substring(out.indexOf("Steve was kicked: [Ban]:  You have been banned till "));
		// 2 h is 7,200,000 ms; the 5000 ms margin covers the whole-second format and the time the
		// command took.
		assertEquals(System.currentTimeMillis() + 2 * 3600000, endTime(kick), 5000.0);
		assertTrue(kick.contains(" \n reason: griefing"), kick);
		assertTrue(out.contains("You banned the player Steve for 2h!"));
		assertNull(Bukkit.getPlayer("Steve"));
		assertTrue(run("join Steve").contains("Steve was refused: [Ban]:  You have been banned till"));
	}

	@Test
	void banRules() throws Exception {
		run("join Steve");
		assertTrue(run("ban Steve 2 y x").contains("Only minutes (m), hours (h), days (d), weeks (w) or 'perma' possible!"));
		assertTrue(run("ban Steve 2 h").contains("Syntax: /ban <player> <time> <timeunit> <reason>"));
		// Neither the bad unit nor the missing reason stored a ban entry or kicked Steve.
		assertNull(config().getString("ban." + uuid("Steve") + ".banned"));
		assertNotNull(Bukkit.getPlayer("Steve"));
		// With globalmsg false, no one else is told of the ban, but the sender still gets its
		// confirmation.
		restartWith("globalmsg: true", "globalmsg: false");
		String out = run("join Steve", "ban Steve 1 w x");
		assertFalse(out.contains("was banned till"), out);
		assertTrue(out.contains("You banned the player Steve for 1w!"), out);
	}

	@Test
	void permaBan() {
		run("join Bob");
		String out = run("ban Bob 1 perma cheating");
		assertEquals("Permanent", config().getString("ban." + uuid("Bob") + ".time"));
		assertTrue(out.contains("The player Bob was permanently banned from the server! Reason: cheating"), out);
		assertTrue(out.contains("Bob was kicked: [Ban]:  You have been banned till Permanent"), out);
		assertTrue(run("join Bob").contains("Bob was refused: [Ban]:  You have been permanently banned"));
	}

	@Test
	void banOfflinePlayerUntilUnbanned() throws Exception {
		// Alex has not joined, so await polls up to 100 times, 100 ms apart, for the confirmation.
		String out = await("ban Alex 1 d spam", "You banned the player Alex for 1d!");
		// 1 d adds 24 * 3600000 = 86,400,000 ms to now.
		assertEquals(System.currentTimeMillis() + 24 * 3600000, endTime(out), 5000.0);
		assertTrue(out.contains("The player Alex was banned till"), out);
		assertTrue(run("join Alex").contains("Alex was refused"));
		await("unban Alex", "You unbanned the player Alex!");
		assertEquals("false", config().getString("ban." + uuid("Alex") + ".banned"));
		assertTrue(run("join Alex").contains("Alex joined"));
	}

	@Test
	void banRunsOut() throws Exception {
		// A 0 m ban has already ended at the next join, which clears it, tells Alex and lets him
		// in.
		await("ban Alex 0 m spam", "You banned the player Alex for 0m!");
		String out = run("join Alex");
		assertTrue(out.contains("Alex: [Ban]: [Ban]:  You have been unbanned!"), out);
		assertTrue(out.contains("Alex joined"), out);
		assertEquals("false", config().getString("ban." + uuid("Alex") + ".banned"));
	}

	@Test
	void baninfo() throws Exception {
		await("ban Alex 1 d spam", "You banned the player Alex for 1d!");
		String out = await("baninfo Alex", "Baninfo of Alex: banned: true, till: ");
		assertEquals(System.currentTimeMillis() + 24 * 3600000, endTime(out), 5000.0);
		assertTrue(out.contains(", reason: spam"), out);
		await("ban Bob 1 perma cheating", "You banned the player Bob for 1perma!");
		// A permanent ban shows PERMANENTLY as its end in baninfo.
		await("baninfo Bob", "Baninfo of Bob: banned: true, till: PERMANENTLY, reason: cheating");
		await("baninfo Nobody", "[Ban]:  This player was not found!");
	}

	@Test
	void messagesComeFromTheChosenLanguageFile() throws Exception {
		restartWith("languagefile: en_US.yml", "languagefile: de_DE.yml");
		String out = run("join Alex", "as Alex kick Steve x", "kick Steve x");
		assertTrue(out.contains("Alex: [Ban]:  Du hast nicht die benötigten Rechte"), out);
		// The leading newline makes this a console line, with no player name before it.
		assertTrue(out.contains("\n[Ban]:  Dieser Spieler ist nicht online!"), out);
	}
}
