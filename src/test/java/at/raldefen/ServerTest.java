package at.raldefen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import at.raldefen.bansystem.main;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;

import standin.ConsoleServer;

/**
 * Starts the stand-in server in a clean working folder and loads the plugin from its plugin.yml,
 * as a server does; the tests type the server's console lines.
 */
abstract class ServerTest {

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private int read;
	private ConsoleServer server;

	@BeforeEach
	void start() throws Exception {
		for (String folder : new String[] { "plugins", "TempBanSystem" })
			if (new File(folder).exists())
				Files.walk(Paths.get(folder)).sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
		restart();
	}

	void restart() throws Exception {
		server = new ConsoleServer(new PrintStream(out, true, "UTF-8"));
		JavaPlugin.load(getClass().getClassLoader(), server);
		output();
	}

	/** Changes config.yml while the server is down, then starts it again. */
	void restartWith(String from, String to) throws Exception {
		Path config = Paths.get("plugins/TempBanSystem/config.yml");
		Files.write(config, new String(Files.readAllBytes(config), StandardCharsets.UTF_8).replace(from, to).getBytes(StandardCharsets.UTF_8));
		restart();
	}

	/** Types the lines and returns what the server printed since the last call. */
	String run(String... lines) {
		for (String line : lines)
			server.handle(line);
		return output();
	}

	/** Types a command that asks a profile API on a thread of its own, and waits for its text. */
	String await(String line, String text) throws InterruptedException {
		String printed = run(line);
		for (int i = 0; i < 100 && !printed.contains(text); i++) {
			Thread.sleep(100);
			printed += output();
		}
		assertTrue(printed.contains(text), printed);
		return printed;
	}

	private synchronized String output() {
		String all = new String(out.toByteArray(), StandardCharsets.UTF_8);
		String added = all.substring(read);
		read = all.length();
		return added;
	}

	static FileConfiguration config() {
		return main.getInstance().getConfig();
	}

	static UUID uuid(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	/** The first time "dd.MM.yyyy kk:mm:ss" in the text, in milliseconds. */
	static long endTime(String text) throws Exception {
		Matcher time = Pattern.compile("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d:\\d\\d").matcher(text);
		assertTrue(time.find(), text);
		return new SimpleDateFormat("dd.MM.yyyy kk:mm:ss").parse(time.group()).getTime();
	}
}
