/*
 * Bukkit plugin entry point that ties the ban, mute, kick and report commands and two listeners to
 * this plugin. It also sets the config.yml defaults and writes German and English language files.
 * Other classes reach it through getInstance, which is set in onEnable. They turn message keys
 * into display text with convertMessage, which reads the language file named in config.yml and
 * inserts the prefix stored in config.yml. loadConfig must run before loadLanguage, because the
 * language file name comes from the config.
 */
package at.raldefen.bansystem;

import at.raldefen.commands.CMD_Ban;
import at.raldefen.commands.CMD_Kick;
import at.raldefen.commands.CMD_Mute;
import at.raldefen.commands.CMD_Report;
import at.raldefen.listener.LSR_Chat;
import at.raldefen.listener.LSR_PlayerLogin;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin {
	
	/**
	 * Single instance assigned in onEnable; getInstance returns null before that.
	 */
	private static main main;
	public boolean globalmute;
	/**
	 * Folder name used as the report workbook's directory and, prefixed with plugins/, as the
	 * directory of the language files.
	 */
	public static String plugin_dir = "TempBanSystem";
	/**
	 * Name of the language file read by convertMessage. It is static, so every caller sees the
	 * value that loadLanguage takes from the config.
	 */
	public static String languagefile = "en_US.yml";
	
	
	public void onEnable()
	{
		main = this;
		registerListener();
		registerCommands();
		loadConfig();
		loadLanguage();
	}
	
	public void registerListener()
	{
		// Each listener receives this plugin in its constructor; no reference to either is kept
		// here.
		new LSR_PlayerLogin(this);
		new LSR_Chat(this);
	}

	public void registerCommands()
	{
		// Every name must be declared in plugin.yml, because getCommand returns null for unknown
		// commands. The four ban-related names each get their own CMD_Ban object, so state held in
		// one object is not shared with the others.
		getCommand("bansystem").setExecutor(new CMD_Ban());
		getCommand("ban").setExecutor(new CMD_Ban());
		getCommand("unban").setExecutor(new CMD_Ban());
		getCommand("baninfo").setExecutor(new CMD_Ban());
		getCommand("mute").setExecutor(new CMD_Mute());
		getCommand("unmute").setExecutor(new CMD_Mute());
		getCommand("kick").setExecutor(new CMD_Kick());
		getCommand("report").setExecutor(new CMD_Report());
		getCommand("reports").setExecutor(new CMD_Report());
	}
	
	public void loadConfig(){
		// With copyDefaults on, saveConfig writes the defaults added below into config.yml for any
		// key the file lacks. Values that are already set are not replaced.
		getConfig().options().copyDefaults(true);
		getConfig().addDefault("ban.msg.prefix", "&8[&6Ban&8]: &7");
		getConfig().addDefault("ban.msg.languagefile", "en_US.yml");
		getConfig().addDefault("ban.options.globalmsg", true);
		updateConfig();
	}
	
	public void updateConfig(){
		// Saving before reloading puts the copied defaults on disk, and the reload then reads them
		// back from the file.
		saveConfig();
		reloadConfig();
	}
	
	public void loadLanguage(){
		// The default en_US.yml stays in effect when the config has no such key.
		if(getConfig().isSet("ban.msg.languagefile"))
			languagefile = getConfig().getString("ban.msg.languagefile");
		
		File f = new File("plugins/" + plugin_dir, "de_DE.yml");
		// Each language file is written only when it is missing, so edits by server owners are
		// kept. Keys added to the defaults later are not added to a file that already exists.
		if(!f.exists()){
			// Loading a missing file yields an empty configuration; with copyDefaults on, saving
			// it writes every default added below.
			FileConfiguration cfg = YamlConfiguration.loadConfiguration(f);
			cfg.options().copyDefaults(true);
			// The header lists the placeholders that convertMessage and convertMessageP replace.
			// %player%, %reason%, %time% and the other named placeholders are not replaced in this
			// class.
			cfg.options().header("INFOS: %u%, %a%, %o% => ü, ä, ö; %n% => 'Return' %reason% => Reason; %player% => Player; %time% => Time; %prefix% => (Colorcodes with '&') !");
			cfg.addDefault("ban.msg.kick", "%prefix% &cDu wurdest &cgekickt! Grund: &e%reason%");
			cfg.addDefault("ban.msg.kickplayer","&cDu hast den Spieler &e%player% &cgekickt!");
			cfg.addDefault("ban.msg.mute", "%prefix% &cDu wurdest bis &e%time% &cgemutet! Grund: &e%reason%");
			cfg.addDefault("ban.msg.muteplayer", "%prefix% &cDu hast den Spieler &e%player% &cgemutet!");
			cfg.addDefault("ban.msg.tempmute", "%prefix% &cDu wurdest bis &e%time% &cgemutet! Grund: &e%reason%");
			cfg.addDefault("ban.msg.tempmuteplayer", "%prefix% &cDu hast den Spieler &e%player% &cf%u%r %time% Stunde(n) gemutet!");
			cfg.addDefault("ban.msg.unmuteplayer","%prefix% &cDu hast den Spieler &e%player% &centmutet!");
			cfg.addDefault("ban.msg.permaban","%prefix% &cDu wurdest &4PERMANENT &cvom Server ausgeschlossen! %n% Grund: &e%reason%");
			cfg.addDefault("ban.msg.baninfo","%prefix% &7Baninfo von &e%player%: &7Gebannt: &e%banned%&7, &7Bis: &e%time%&7, Grund: &e%reason%");
			cfg.addDefault("ban.msg.tempban","%prefix% &cDu wurdest bis &4%time% &cvom Server ausgeschlossen! %n% Grund: &e%reason%");
			cfg.addDefault("ban.msg.unbanned","%prefix% &cDu wurdest entsperrt!");
			cfg.addDefault("ban.msg.unban", "%prefix% &cDu hast &e%player% &centsperrt!");
			cfg.addDefault("ban.msg.ban","%prefix% &cDu hast &e%player% &cf%u%r %time% gesperrt!");
			cfg.addDefault("ban.msg.banglobal","%prefix% &cDer Spieler &e%player% &cwurde bis &e%time% Uhr &cwegen &e%reason%&cgebannt!");
			cfg.addDefault("ban.msg.banglobalperma","%prefix% &cDer Spieler &e%player% &cwurde &cwegen &e%reason% &4PERMANENT &cgebannt!");
			cfg.addDefault("ban.msg.playernotonline", "%prefix% &cDieser Spieler ist nicht online!");
			cfg.addDefault("ban.msg.playernotfound", "%prefix% &cDieser Spieler konnte nicht gefunden werden/existiert nicht!");
			cfg.addDefault("ban.msg.noperm", "%prefix% &cDu hast nicht die ben%o%tigten Rechte um diesen Befehl ausführen zu k%o%nnen!");
			cfg.addDefault("ban.msg.reportplayer", "%prefix% &cDu hast den Spieler &e%player% &cwegen &e%reason%&cgemeldet!");
			cfg.addDefault("ban.msg.reports", "%prefix% &7Report &e%id%&7: Spieler: &e%player%&7, Gemeldet von: &e%reporter%&7, Grund: &e%reason%");
			try {
				cfg.save(f);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		f = new File("plugins/" + plugin_dir, "en_US.yml");
		if(!f.exists()){
			FileConfiguration cfg = YamlConfiguration.loadConfiguration(f);
			cfg.options().copyDefaults(true);
			cfg.options().header("INFOS: %u%, %a%, %o% => ü, ä, ö; %n% => 'Return' %reason% => Reason; %player% => Player; %time% => Time; %prefix% => (Colorcodes with '&') !");
			cfg.addDefault("ban.msg.kick", "%prefix% &cYou have been kicked from the server! Reason: &e%reason%");
			cfg.addDefault("ban.msg.kickplayer","&cYou kicked the player &e%player% &cfrom the server!");
			cfg.addDefault("ban.msg.mute", "%prefix% &cYou have been banned from the chat until &e%time% Reason: &e%reason%");
			cfg.addDefault("ban.msg.muteplayer", "%prefix% &cYou banned the player &e%player% &cfrom the chat!");
			cfg.addDefault("ban.msg.tempmute", "%prefix% &cYou have been banned from the chat until &e%time% Reason: &e%reason%");
			cfg.addDefault("ban.msg.tempmuteplayer", "%prefix% &cYou banned the player &e%player% &cfor %time% hour(s)!");
			cfg.addDefault("ban.msg.unmuteplayer","%prefix% &cYou unmuted the player &e%player%!");
			cfg.addDefault("ban.msg.permaban","%prefix% &cYou have been &4permanently &cbanned from the server! %n% Reason: &e%reason%");
			cfg.addDefault("ban.msg.baninfo","%prefix% &7Baninfo of &e%player%: &7banned: &e%banned%&7, &7till: &e%time%&7, reason: &e%reason%");
			cfg.addDefault("ban.msg.tempban","%prefix% &cYou have been banned till &4%time% %n% reason: &e%reason%");
			cfg.addDefault("ban.msg.unbanned","%prefix% &cYou have been unbanned!");
			cfg.addDefault("ban.msg.unban", "%prefix% &cYou unbanned the player &e%player%!");
			cfg.addDefault("ban.msg.ban","%prefix% &cYou banned the player &e%player% &cfor %time%!");
			cfg.addDefault("ban.msg.banglobal","%prefix% &cThe player &e%player% &cwas banned till &e%time%! &cReason: &e%reason%");
			cfg.addDefault("ban.msg.banglobalperma","%prefix% &cThe player &e%player% &cwas &4permanently &cbanned from the server! Reason: &e%reason%");
			cfg.addDefault("ban.msg.playernotonline", "%prefix% &cThis player is not online!");
			cfg.addDefault("ban.msg.playernotfound", "%prefix% &cThis player was not found!");
			cfg.addDefault("ban.msg.noperm", "%prefix% &cYou dont have permissions for that!");
			cfg.addDefault("ban.msg.reportplayer", "%prefix% &cYou reported the player &e%player%&c! Reason: &e%reason%");
			cfg.addDefault("ban.msg.reports", "%prefix% &7Report &e%id%&7: player: &e%player%&7, reporter: &e%reporter%&7, reason: &e%reason%");
			try {
				cfg.save(f);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads the language file from disk on every call, so an edited file is picked up on the next
	 * message. It replaces & with the § colour sign, %o%, %u% and %a% (either case) with umlauts,
	 * %|% with a bar, %n% with a line break and %prefix% with getPrefix. Example: "%prefix% &cHi"
	 * with the default prefix becomes "§8[§6Ban§8]: §7 §cHi".
	 */
	public String convertMessage(String path){
		File f = new File("plugins/" + plugin_dir, languagefile);
		FileConfiguration fc = YamlConfiguration.loadConfiguration(f);
		return fc.getString(path).replace("&", "§").replace("%o%", "ö").replace("%O%", "Ö").replace("%u%", "ü").replace("%U%", "Ü").replace("%a%", "ä").replace("%A%", "Ä").replace("%|%", "┃").replace("%n%", "\n").replace("%prefix%", getPrefix());
	}
	
	/**
	 * Applies the same replacements as convertMessage except %prefix%, but reads from config.yml,
	 * where the prefix is stored. The prefix is therefore already converted when convertMessage
	 * inserts it, so its & codes still become §.
	 */
	public String convertMessageP(String path){
		return getConfig().getString(path).replace("&", "§").replace("%o%", "ö").replace("%O%", "Ö").replace("%u%", "ü").replace("%U%", "Ü").replace("%a%", "ä").replace("%A%", "Ä").replace("%|%", "┃").replace("%n%", "\n");
	}
	
	public String getPrefix() {
		return convertMessageP("ban.msg.prefix");
	}
	
	public static main getInstance() {
		return main;
	}

}
