/*
 * Keeps player balances in a YAML-backed database keyed by UUID string and applies the tax
 * settings read from the config. Each balance change reads the current value, computes the new
 * one, writes it through setMoney rounded to two places, and saves the database through the YAML
 * manager. Because setMoney also saves on its own, one transfer saves several times. Tax checks
 * combine the master TaxEnabled flag with a per-kind enabled flag, and config percentages are
 * turned into fractions. Constructing an Economy also builds an EconomyTracker, which registers
 * itself for join events.
 */
package mc.no1mann.economy;

import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Economy {
	
	public EconomyTracker et;
	public YAMLManager yaml;
	public FileConfiguration database;
	public FileConfiguration config;
	
	/**
	 * Takes the YAML manager and plugin from static fields, so those must be set before this
	 * constructor runs.
	 */
	public Economy() {
		this.yaml = MineEconomy.yaml;
		this.et = new EconomyTracker(YAMLManager.me, yaml);
		this.database = this.yaml.getYAML("database");
		this.config = this.yaml.getYAML("config");
	}
	
	
	public Economy(MineEconomy me, YAMLManager y) {
		this.et = new EconomyTracker(me, y);
		this.yaml = y;
		this.database = this.yaml.getYAML("database");
		this.config = this.yaml.getYAML("config");
	}
	
	/**
	 * Negative amounts are ignored rather than treated as removals; the sum is rounded, so 10.5
	 * plus 0.256 gives 10.756, which is stored as 10.76.
	 */
	public void addMoney(Player p, double amountToAdd) {
		if(amountToAdd < 0) {
			return;
		}
		
		double currentAmount = this.getMoney(p);
		double newAmount = currentAmount + amountToAdd;
		
		
		this.setMoney(p, round(newAmount, 2));
		this.yaml.setYAML(this.database, "database");
	}
	
	public void removeMoney(Player p, double amountToSubtract) {
		if(amountToSubtract < 0) {
			return;
		}
		
		double currentAmount = this.getMoney(p);
		double newAmount = currentAmount - amountToSubtract;
		
		
		this.setMoney(p, round(newAmount, 2));
		this.yaml.setYAML(this.database, "database");
	}
	
	public void giveMoney(Player pGiving, Player pGetting, double amount) {
		if(amount <= 0) {
			return;
		}
		
		// Giving to oneself is refused, as /pay refuses it; the two writes below would make money.
		if(pGiving.getUniqueId().equals(pGetting.getUniqueId())) {
			return;
		}
		
		// The giver must hold at least the amount, compared against the balance already rounded to
		// two places.
		if(!(amount <= this.getMoney(pGiving))) {
			return;
		}
		
		if(this.isTaxEnabled() == false || this.config.getBoolean("Paying.enabled") == false) {
			
			UUID giverUUID = pGiving.getUniqueId();
			UUID getterUUID = pGetting.getUniqueId();
			
			double currentGiverAmount = this.database.getDouble(giverUUID.toString());
			double currentGetterAmount = this.database.getDouble(getterUUID.toString());
			
			double newGiverAmount = currentGiverAmount - amount;
			double newGetterAmount = currentGetterAmount + amount;
			

			
			this.setMoney(pGiving, round(newGiverAmount, 2));
			this.setMoney(pGetting, round(newGetterAmount, 2));
			this.yaml.setYAML(this.database, "database");
		} else {
			
			UUID giverUUID = pGiving.getUniqueId();
			UUID getterUUID = pGetting.getUniqueId();
			
			double currentGiverAmount = this.database.getDouble(giverUUID.toString());
			double currentGetterAmount = this.database.getDouble(getterUUID.toString());
			
			double newGiverAmount = currentGiverAmount - amount;
			// The tax comes out of what the receiver gets, not out of the giver's cost: paying 100
			// with a Paying.percent of 5 takes 100 from the giver and adds 95 to the receiver.
			double newGetterAmount = currentGetterAmount + amount - amount * getPayTaxPercent();
			
			this.setMoney(pGiving, round(newGiverAmount, 2));
			this.setMoney(pGetting, round(newGetterAmount, 2));
			this.yaml.setYAML(this.database, "database");
		}
	}
	
	public void setMoney(Player p, double amount) {
		String pUUID = p.getUniqueId().toString();
		this.database.set(pUUID, round(amount, 2));
		this.yaml.setYAML(this.database, "database");
	}
	
	public void setMoney(UUID pUUID, double amount) {
		this.database.set(pUUID.toString(), round(amount, 2));
		this.yaml.setYAML(this.database, "database");
	}
	
	public double getMoney(Player p) {
		String playerUUID = p.getUniqueId().toString();
		double amount = this.database.getDouble(playerUUID);
		return round(amount, 2);
	}
	
	public double getMoney(UUID pUUID) {
		double amount = this.database.getDouble(pUUID.toString());
		return round(amount, 2);
	}
	
	public String getMoneySymbol() {
		return this.config.getString("MoneySymbol");
	}
	
	public boolean isTaxEnabled() {
		if(this.config.getBoolean("TaxEnabled") == true) {
			return true;
		} else {
			return false;
		}
	}
	
	public double getPayTaxPercent() {
		if(this.isTaxEnabled() == false || this.config.getBoolean("Paying.enabled") == false) {
			return 0.0;
		}
		
		// Config holds a whole percentage, so a value of 5 becomes 0.05.
		return this.config.getDouble("Paying.percent") / 100.0;
	}
	
	public double getTimeTaxPercent() {
		if(this.isTaxEnabled() == false || this.config.getBoolean("TimeInterval.enabled") == false) {
			return 0.0;
		}
		
		return this.config.getDouble("TimeInterval.percent") / 100.0;
	}
	
	/**
	 * Scales up, rounds half up to a whole number, and scales back down: 3.14159 with 2 places
	 * becomes 314.159, then 314, then 3.14.
	 */
	public double round(double amount, int places) {
		double scale = Math.pow(10, places);
		
		amount = amount * scale;
		amount = Math.round(amount);
		
		return amount / scale;
	}
}
