/*
 * Tests /report and /reports: each report is stored as a row that Excel reads back, and it can be
 * listed, shown and deleted by its ID only with op; a report folder that cannot be made leaves the
 * Excel reads empty.
 */
package at.raldefen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import at.raldefen.bansystem.Excel;

import java.io.File;

import org.junit.jupiter.api.Test;

class ReportTest extends ServerTest {

	@Test
	void reportWritesRow() {
		run("join Alex");
		assertTrue(run("report Alex hacking").contains("[Ban]:  You reported the player Alex! Reason: hacking"));
		String[] ids = Excel.getAllReportIDs();
		assertEquals(1, ids.length);
		// IDs are four letters or digits.
		assertTrue(ids[0].matches("[A-Za-z0-9]{4}"), ids[0]);
		// The row holds the ID, the reported player, the reporter's name and the reason with a
		// trailing space; the console reports as CONSOLE.
		assertArrayEquals(new String[] { ids[0], "Alex", "CONSOLE", "hacking " }, Excel.getReport(ids[0]));
		assertTrue(run("report Alex").contains("Verwendung: /report <Spieler> <Grund>"));
	}

	@Test
	void reportsListShowAndDelete() {
		run("join Alex", "join Bob", "report Alex hacking", "as Bob report Alex spam");
		String[] ids = Excel.getAllReportIDs();
		String list = run("reports");
		// getAllReportIDs gives the IDs in the order the reports were made, with CONSOLE's first.
		assertTrue(list.contains("Report " + ids[0] + ": player: Alex, reporter: CONSOLE, reason: hacking"), list);
		assertTrue(list.contains("Report " + ids[1] + ": player: Alex, reporter: Bob, reason: spam"), list);
		assertTrue(run("reports show " + ids[1]).contains("Report " + ids[1] + ": player: Alex, reporter: Bob"));
		assertTrue(run("reports delete " + ids[0]).contains("Der Report " + ids[0] + " wurde gelöscht!"));
		// Deleting the same ID twice gives the not-found reply.
		assertTrue(run("reports delete " + ids[0]).contains("Dieser Report existiert nicht!"));
		assertTrue(run("reports show " + ids[0]).contains("Dieser Report existiert nicht!"));
		list = run("reports");
		assertFalse(list.contains(ids[0]), list);
		assertTrue(list.contains("Report " + ids[1] + ": player: Alex, reporter: Bob, reason: spam"), list);
		// Bob is not op, so listing and deleting print nothing.
		assertEquals("", run("as Bob reports", "as Bob reports delete " + ids[1]));
		run("reports delete " + ids[1]);
		assertEquals(0, Excel.getAllReportIDs().length);
	}

	@Test
	void reportFileThatCannotBeCreated() throws Exception {
		// a plain file stands where the report folder would be made
		new File("TempBanSystem").createNewFile();
		// These commands must not throw through run.
		run("join Alex", "report Alex hacking", "reports");
		assertEquals(0, Excel.getAllReportIDs().length);
		assertEquals(0, Excel.getReport("abcd").length);
	}
}
