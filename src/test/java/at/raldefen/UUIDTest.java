/*
 * Tests the UUID lookups against the profile API that the console server installs: offline
 * accounts map to name-based UUIDs, and unknown IDs or names give empty answers.
 */
package at.raldefen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import at.raldefen.uuid.UUIDFetcher;
import at.raldefen.uuid.UUIDGetter;
import at.raldefen.uuid.UUIDProfile;

import java.util.Arrays;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class UUIDTest extends ServerTest {

	@Test
	void fetcherGivesProfiles() throws Exception {
		UUIDProfile profile = UUIDFetcher.getProfile("Steve");
		assertEquals("Steve", profile.getName());
		assertEquals(uuid("Steve"), profile.getIdentifier());
		assertFalse(profile.isPremium());
		assertEquals(Arrays.asList("Steve"), profile.getHistory());
		run("join Steve");
		// After the join, the UUID lookup finds Steve, since join records the player's name for
		// the profile API.
		assertEquals("Steve", UUIDFetcher.getProfile(uuid("Steve")).getName());
		assertEquals(uuid("Steve"), UUIDFetcher.getProfile(Bukkit.getPlayer("Steve")).getIdentifier());
		// An unknown UUID still gives a profile object, not null.
		UUIDProfile unknown = UUIDFetcher.getProfile(UUID.randomUUID());
		assertNull(unknown.getName());
		assertNull(unknown.getIdentifier());
		assertTrue(unknown.getHistory().isEmpty());
	}

	@Test
	void getterAnswersOnFirstCall() {
		UUIDGetter getter = new UUIDGetter();
		// getUUID returns the raw JSON, with the UUID as 32 hex digits without dashes.
		assertEquals("{\"id\":\"" + uuid("Steve").toString().replace("-", "") + "\",\"name\":\"Steve\"}", getter.getUUID("Steve"));
		assertNull(getter.getUUID("NoAccountHasThisName"));
	}
}
