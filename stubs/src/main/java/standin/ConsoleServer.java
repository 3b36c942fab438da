package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for a Bukkit server run from its console: it loads every jar in plugins/ of the
 * working folder, then reads lines from standard input, each one of
 * join NAME, quit NAME, chat NAME TEXT..., op NAME, as NAME COMMAND ARGS..., stop,
 * or a command that the console runs. Players are offline-mode accounts.
 */
public class ConsoleServer extends Server {

	public final CommandSender console = new CommandSender() {
		public String getName() {
			return "CONSOLE";
		}

		public boolean isOp() {
			return true;
		}

		public boolean hasPermission(String permission) {
			return true;
		}

		public void sendMessage(String message) {
			print(null, message);
		}
	};

	public ConsoleServer(PrintStream out) {
		super(out);
		ProfileApi.install();
	}

	public static void main(String[] args) throws Exception {
		ConsoleServer server = new ConsoleServer(System.out);
		File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars)
			JavaPlugin.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }, ConsoleServer.class.getClassLoader()), server);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			try {
				server.handle(line.trim());
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		System.exit(0);
	}

	public void handle(String line) {
		String[] words = line.split(" +", 3);
		if (words.length < 2 || !words[0].matches("join|quit|chat|op|as")) {
			if (!line.isEmpty())
				dispatch(console, line);
			return;
		}
		Player player = getPlayer(words[1]);
		if (words[0].equals("join"))
			join(words[1]);
		else if (words[0].equals("op"))
			ops.add(words[1].toLowerCase());
		else if (player == null)
			print(null, words[1] + " is not online");
		else if (words[0].equals("quit")) {
			players.remove(words[1].toLowerCase());
			print(null, player.getName() + " left");
		} else if (words[0].equals("chat")) {
			AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player, words.length > 2 ? words[2] : "");
			// The chat event runs on the calling thread here, whereas Bukkit fires
			// AsyncPlayerChatEvent for player chat off the main thread.
			getPluginManager().callEvent(chat);
			if (!chat.isCancelled())
				broadcastMessage("<" + player.getName() + "> " + chat.getMessage());
		} else if (words.length > 2)
			dispatch(player, words[2]);
	}

	private void join(String name) {
		Player player = new Player(this, name, ProfileApi.offlineId(name));
		PlayerLoginEvent login = new PlayerLoginEvent(player);
		getPluginManager().callEvent(login);
		if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
			print(null, name + " was refused: " + login.getKickMessage());
			return;
		}
		players.put(name.toLowerCase(), player);
		ProfileApi.joined.put(ProfileApi.hex(name), name);
		print(null, name + " joined");
		getPluginManager().callEvent(new PlayerJoinEvent(player));
	}

	private void dispatch(CommandSender sender, String line) {
		String[] words = line.replaceFirst("^/", "").split(" +");
		PluginCommand command = commands.get(words[0].toLowerCase());
		// The boolean that onCommand returns is dropped here, whereas Bukkit sends the plugin.yml
		// usage text when it is false.
		if (command == null || command.getExecutor() == null)
			sender.sendMessage("Unknown command: " + words[0]);
		else
			command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
	}
}
