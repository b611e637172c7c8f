/*
 * Listens for player joins to give each unseen UUID a starting balance from config. It also
 * deducts a time-based tax from the balances of online players whenever taxCollect is called.
 */
package mc.no1mann.economy;

import java.util.Collection;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class EconomyTracker implements Listener {

	public YAMLManager yaml;
	public MineEconomy me;
	public Economy economy;
	public FileConfiguration database;
	public FileConfiguration config;
	
	public EconomyTracker(MineEconomy m, YAMLManager y) {
		this.me = m;
		// Registration happens on construction, so every new tracker adds another join listener.
		this.me.getServer().getPluginManager().registerEvents(this, this.me);
		this.yaml = y;
		this.database = this.yaml.getYAML("database");
		this.config = this.yaml.getYAML("config");
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		String playerUUID = p.getUniqueId().toString();
		
		// Only UUIDs absent from the database get StartingAmount, so returning players keep their
		// balance.
		if (!this.database.contains(playerUUID)){
			
			this.database.set(playerUUID, this.config.getDouble("StartingAmount"));
		}
	}
	
	public void taxCollect() {
		if(config.getBoolean("TaxEnabled") == false || config.getBoolean("TimeInterval.enabled") == false) {
			return;
		}
		
		// Uses the plugin's timeTaxPercent field rather than the config value; a value of 5
		// becomes 0.05, so a balance of 200 drops to 190.
		double percent = me.timeTaxPercent / 100.0;
		
		Collection<? extends Player> list = Bukkit.getOnlinePlayers();
		
		for(Player p : list) {
			p.sendMessage(me.messageStart + "A " + (ChatColor.DARK_RED) + (percent * 100) + "% " + (ChatColor.WHITE) + "is currently being collected from everyone!");
		}
		
		for(Player p : list) {
			double currentAmount = this.database.getDouble(p.getUniqueId().toString());
			double newAmount = currentAmount - (currentAmount * percent);
			
			this.database.set(p.getUniqueId().toString(), newAmount);
		}
	}
}
