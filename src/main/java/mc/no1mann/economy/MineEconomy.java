/*
 * Runs a Bukkit economy plugin: on enable it builds one YAMLManager, hands it to the
 * EconomyTracker and the Economy, reads config values into public fields, registers six
 * permissions and schedules a repeating tax task. onCommand routes /mineecon or /mineeconomy,
 * /money, /bal, /balance, /pay and /richest by command name, checks the matching permission or
 * operator status, and passes balance work to Economy. Settings commands edit the config object
 * shared with the YAMLManager and save it, but the public fields only take new values when
 * getConfigData runs again, as reload does. Both files are written after each tax run that
 * collects, after each settings change and on disable.
 */
package mc.no1mann.economy;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.logging.Logger;

import org.apache.commons.lang3.ArrayUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class MineEconomy extends JavaPlugin implements Listener {

    /**
     * Also builds the permission nodes and the chat prefix below, so the default value gives nodes
     * such as "MineEconomy.reload". Java runs field initialisers in textual order, which is why
     * name must stay above them.
     */
    public String name = "MineEconomy";
    public String version = "v1.0.2";
    public Permission reloadPermission = new Permission(name + ".reload");
    public Permission configPermission = new Permission(name + ".config");
    public Permission balancePermission = new Permission(name + ".balance");
    public Permission payPermission = new Permission(name + ".pay");
    public Permission richestPermission = new Permission(name + ".richest");
    public Permission setMoneyPermission = new Permission(name + ".setplayersmoney");
    public String messageStart = ChatColor.DARK_RED + "[" + ChatColor.DARK_GREEN + name + ChatColor.DARK_RED + "] " + ChatColor.WHITE;
    /**
     * Built from messageStart, so it must stay declared after it.
     */
    public String noPermission = messageStart + ChatColor.DARK_RED + "You do not have permission to that command.";
    /**
     * These eight values are only defaults until getConfigData in onEnable assigns every one of
     * them from config.yml.
     */
    public String moneySymbol = "$";
    public int amountOfRichest = 10;
    public double hoursPerTax = 24;
    public double timeTaxPercent = 5;
    public double payTaxPercent = 5;
    public boolean payTaxEnabled = true;
    public boolean timeTaxEnabled = true;
    public boolean taxEnabled = true;

    public PluginManager pm;
    public FileConfiguration config;
    /**
     * Static, so it holds whichever manager the latest enable created.
     */
    public static YAMLManager yaml;

    public Economy economy;
    public EconomyTracker econTrack;

    public Logger logger;

    @Override
    public void onEnable() {
        logger = getLogger();

        // The manager comes first because both other objects receive it. Its constructor already
        // loads the files, and loadYamls reads them again once the other two exist.
        yaml = new YAMLManager(this);
        econTrack = new EconomyTracker(this, yaml);
        economy = new Economy(this, yaml);
        yaml.loadYamls();

        // Must run before the tick count below, which reads hoursPerTax from the config.
        getConfigData();
        addPermissions();

        // tax
        final int ticksPerTime = (int) (hoursPerTax * 20 * 60 * 60);
        // A server tick is a twentieth of a second, so one hour is 72,000 ticks and the default 24
        // hours gives 1,728,000, with the int cast dropping any fraction of a tick. The period is
        // fixed when the task is scheduled, so a new TimeInterval.time applies only after the
        // plugin is enabled again.
        BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
        scheduler.scheduleSyncRepeatingTask(this, new Runnable() {
            @Override
            public void run() {
                // The flags are read on every run, so a reload that turns tax off takes effect
                // without a restart. The first collection comes one period after enable.
                if (taxEnabled == true && timeTaxEnabled == true) {
                    econTrack.taxCollect();
                    yaml.saveYamls();
                }
            }
        }, ticksPerTime, ticksPerTime);

        getServer().getPluginManager().registerEvents(this, this);

        logger.info(name + " " + version + " has been Successfully Enabled!");
    }

    @Override
    public void onDisable() {
        logger.info(name + " " + version + " has been Successfully Disabled!");
        // Writes both files so in-memory changes since the last save reach disk.
        yaml.saveYamls();
    }

    // commands
    public boolean onCommand(CommandSender commandSender, Command cmd, String commandLabel, String[] words) {
        // The commands below take the sender as a Player, so the console or a command block is
        // turned away.
        if (!(commandSender instanceof Player)) {
            commandSender.sendMessage(messageStart + "Only players can use this command!");
            return true;
        }
        Player sender = (Player) commandSender;

        // Every path through this method returns true, so the server never shows a command's usage
        // text for these commands.
        if (cmd.getName().equalsIgnoreCase("mineecon") || cmd.getName().equalsIgnoreCase("mineeconomy")) {
            if (words.length == 0) {
                sender.sendMessage(messageStart + ChatColor.DARK_GREEN + name + " " + version + ": " + ChatColor.WHITE + "Type /mineeconomy help for more information");
                return true;
            } else if (words[0].equalsIgnoreCase("reload")) {
                if (sender.hasPermission(reloadPermission) || sender.isOp()) {
                    // Only the balances are saved before loading, so the load reads them back
                    // together with config.yml as it stands on disk, and the fields come from it.
                    try {
                        yaml.database.save(yaml.databaseFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    yaml.loadYamls();
                    getConfigData();
                    sender.sendMessage(messageStart + name + " Reloaded!");
                    return true;
                } else {
                    sender.sendMessage(noPermission);
                    return true;
                }
            } else if (words[0].equalsIgnoreCase("help")) {
                helpCommand(sender);
                return true;
            } else if (sender.hasPermission(configPermission) || sender.isOp()) {
                // /mineecon <setamountofrichest/setstartingamount/setmoneysymbol/settaxpaying/settaxpayingpercent/settaxenabled/settimeintervaltax/settimeintervaltime/settimeintervalpercent> <wanted value>
                if (words[0].equalsIgnoreCase("setStartingAmount") || words[0].equalsIgnoreCase("setStartingBalance")) {
                    // Each setter edits the config object that getConfigData took from the
                    // YAMLManager, then setYAML saves both files. A value that fails to parse
                    // throws before anything is set. Fields such as moneySymbol or amountOfRichest
                    // keep their old values until /mineecon reload.
                    if (words.length > 1 && !words[1].isEmpty()) {
                        // Integer.parseInt, so "100.5" is rejected with an exception rather than
                        // stored.
                        config.set("StartingAmount", Integer.parseInt(words[1]));
                        yaml.setYAML(config, "config");
                        sender.sendMessage(messageStart + "Setting Changed!");
                        return true;
                    } else {
                        sender.sendMessage(messageStart + "/mineecon setstartingamount <amount>");
                        return true;
                    }
                }
                else if (words[0].equalsIgnoreCase("setamountofrichest")) {
                    if (words.length > 1 && !words[1].isEmpty()) {
                        config.set("AmountOfRichest", Integer.parseInt(words[1]));
                        yaml.setYAML(config, "config");
                        sender.sendMessage(messageStart + "Setting Changed!");
                        return true;
                    } else {
                        sender.sendMessage(messageStart + "/mineecon setamountofrichest <amount>");
                        return true;
                    }
                }
                else if (words[0].equalsIgnoreCase("setmoneysymbol")) {
                    if (words.length > 1 && !words[1].isEmpty()) {
                        config.set("MoneySymbol", words[1]);
                        yaml.setYAML(config, "config");
                        sender.sendMessage(messageStart + "Setting Changed!");
                        return true;
                    } else {
                        sender.sendMessage(messageStart + "/mineecon setmoneysymbol <symbol>");
                        return true;
                    }
                }
                else if (words[0].equalsIgnoreCase("settaxenabled")) {
                    if (words.length > 1 && !words[1].isEmpty()) {
                        // Boolean.parseBoolean is true only for "true" in any case, so "yes" or
                        // "on" stores false.
                        config.set("TaxEnabled", Boolean.parseBoolean(words[1]));
                        yaml.setYAML(config, "config");
                        sender.sendMessage(messageStart + "Setting Changed!");
                        return true;
                    } else {
                        sender.sendMessage(messageStart + "/mineecon settaxenabled <true/false>");
                        return true;
                    }
                }
                else if (words[0].equalsIgnoreCase("settaxpaying")) {
                    if (words.length > 1 && !words[1].isEmpty()) {
                        config.set("Paying.enabled", Boolean.parseBoolean(words[1]));
                        yaml.setYAML(config, "config");
                        sender.sendMessage(messageStart + "Setting Changed!");
                        return true;
                    } else {
                        sender.sendMessage(messageStart + "/mineecon settaxpaying <true/false>");
                        return true;
                    }
                }
                else if (words[0].equalsIgnoreCase("settaxpayingpercent")) {
                    if (words.length > 1 && !words[1].isEmpty()) {
                        config.set("Paying.percent", Double.parseDouble(words[1]));
                        yaml.setYAML(config, "config");
                        sender.sendMessage(messageStart + "Setting Changed!");
                        return true;
                    } else {
                        sender.sendMessage(messageStart + "/mineecon settaxpayingpercent <percent>");
                        return true;
                    }
                }
                else if (words[0].equalsIgnoreCase("settimeintervaltime")) {
                    if (words.length > 1 && !words[1].isEmpty()) {
                        config.set("TimeInterval.time", Double.parseDouble(words[1]));
                        yaml.setYAML(config, "config");
                        sender.sendMessage(messageStart + "Setting Changed!");
                        return true;
                    } else {
                        sender.sendMessage(messageStart + "/mineecon settimeintervaltime <time in hours>");
                        return true;
                    }
                }
                else if (words[0].equalsIgnoreCase("settimeintervaltax")) {
                    if (words.length > 1 && !words[1].isEmpty()) {
                        config.set("TimeInterval.enabled", Boolean.parseBoolean(words[1]));
                        yaml.setYAML(config, "config");
                        sender.sendMessage(messageStart + "Setting Changed!");
                        return true;
                    } else {
                        sender.sendMessage(messageStart + "/mineecon settimeintervaltax <true/false>");
                        return true;
                    }
                }
                else if (words[0].equalsIgnoreCase("settimeintervalpercent")) {
                    if (words.length > 1 && !words[1].isEmpty()) {
                        config.set("TimeInterval.percent", Double.parseDouble(words[1]));
                        yaml.setYAML(config, "config");
                        sender.sendMessage(messageStart + "Setting Changed!");
                        return true;
                    } else {
                        sender.sendMessage(messageStart + "/mineecon settimeintervalpercent <percent>");
                        return true;
                    }
                }
                else if (sender.hasPermission(setMoneyPermission) || sender.isOp()) {
                    if (words[0].equalsIgnoreCase("set")) {
                        if (words.length > 1 && !words[1].isEmpty()) {
                            if (words.length > 2 && !words[2].isEmpty()) {
                                // Every online player whose name matches ignoring case is set. If
                                // none matches, no message is sent. The amount is parsed for each
                                // match, so a bad amount throws only when a player is found.
                                Collection<? extends Player> list = Bukkit.getOnlinePlayers();
                                for (Player p : list) {
                                    String playerName = p.getName().toLowerCase();
                                    if (playerName.equalsIgnoreCase(words[1].toLowerCase())) {

                                        economy.setMoney(p, Double.parseDouble(words[2]));
                                        // Echoes the typed name and amount text as given, not the
                                        // stored value.
                                        sender.sendMessage(messageStart + ChatColor.DARK_RED + words[1] + ChatColor.WHITE + " has been set to " + ChatColor.DARK_RED + moneySymbol + words[2] + ChatColor.WHITE + ".");

                                    }
                                }
                                return true;
                            }
                            sender.sendMessage(messageStart + "/mineecon set <player> <amount>");
                            return true;
                        }
                        sender.sendMessage(messageStart + "/mineecon set <player> <amount>");
                        return true;
                    }
                }
                else {
                    sender.sendMessage(noPermission);
                    return true;
                }
            } else {
                // Any first word other than reload or help, known or not, ends here for senders
                // without configPermission.
                sender.sendMessage(noPermission);
                return true;
            }
        } else if (cmd.getName().equalsIgnoreCase("money") || cmd.getName().equalsIgnoreCase("bal") || cmd.getName().equalsIgnoreCase("balance")) {
            if (sender.hasPermission(balancePermission) || sender.isOp()) {
                sendCurrentBalanceMessage(sender);
                return true;
            } else {
                sender.sendMessage(noPermission);
                return true;
            }

        } else if (cmd.getName().equalsIgnoreCase("pay")) {
            if (sender.hasPermission(payPermission) || sender.isOp()) {
                if (words.length > 0 && !words[0].isEmpty()) {
                    // The first online name equal to the argument after lowercasing wins, and
                    // every branch inside the match returns, so at most one player is paid.
                    Collection<? extends Player> list = Bukkit.getOnlinePlayers();
                    for (Player p : list) {
                        String playerName = p.getName().toLowerCase();
                        if (playerName.equals(words[0].toLowerCase())) {
                            if (words.length > 1 && !words[1].isEmpty()) {
                                // Refused when the Player found is the sender's own object.
                                if (sender != p) {
                                    // Parsed as an integer, so "2.5" throws rather than paying.
                                    // Zero and negative amounts, and more than the sender has, are
                                    // turned away before any money moves.
                                    double amount = Integer.parseInt(words[1]);
                                    if (amount <= 0) {
                                        sender.sendMessage(messageStart + "/pay <name> <amount>");
                                        return true;
                                    }
                                    if (amount > economy.getMoney(sender)) {
                                        sender.sendMessage(messageStart + "You do not have enough money!");
                                        return true;
                                    }
                                    economy.giveMoney(sender, p, amount);
                                    // amount is a double, so paying 50 reads "$50.0".
                                    sender.sendMessage(messageStart + "You gave " + p.getName() + " " + moneySymbol + amount);
                                    p.sendMessage(messageStart + "You recieved " + moneySymbol + amount + " from " + sender.getName());
                                    return true;
                                } else {
                                    sender.sendMessage(messageStart + "You are not allowed to pay yourself");
                                    return true;
                                }
                            }
                            // The target is online but no amount was given.
                            sender.sendMessage(messageStart + "/pay <name> <amount>");
                            return true;
                        }
                    }
                    // The loop ended without any name matching.
                    sender.sendMessage(messageStart + "You can only send money to online players!");
                    return true;
                }
                sender.sendMessage(messageStart + "/pay <name> <amount>");
                return true;
            } else {
                sender.sendMessage(noPermission);
                return true;
            }
        } else if (cmd.getName().equalsIgnoreCase("richest")) {
            if (sender.hasPermission(richestPermission) || sender.isOp()) {
                // No return here; this path ends at the final return true.
                getRichest(sender);
            } else {
                sender.sendMessage(noPermission);
                return true;
            }
        } else {
            sender.sendMessage(noPermission);
            return true;
        }

        return true;
    }

    // permissions
    public void addPermissions() {
        // Registers each of the six nodes with the server's plugin manager on every enable.
        pm = this.getServer().getPluginManager();
        pm.addPermission(reloadPermission);
        pm.addPermission(balancePermission);
        pm.addPermission(payPermission);
        pm.addPermission(richestPermission);
        pm.addPermission(configPermission);
        pm.addPermission(setMoneyPermission);
    }

    /**
     * Every field is assigned, so a key missing from config.yml replaces the field's starting
     * value with whatever the getter returns. config ends up as the same object the YAMLManager
     * holds, which is what lets the settings commands edit it and pass it back to setYAML.
     */
    public void getConfigData() {
        config = yaml.getYAML("config");
        moneySymbol = config.getString("MoneySymbol");
        amountOfRichest = config.getInt("AmountOfRichest");
        taxEnabled = config.getBoolean("TaxEnabled");
        hoursPerTax = config.getDouble("TimeInterval.time");
        timeTaxEnabled = config.getBoolean("TimeInterval.enabled");
        payTaxEnabled = config.getBoolean("Paying.enabled");
        timeTaxPercent = config.getDouble("TimeInterval.percent");
        payTaxPercent = config.getDouble("Paying.percent");
    }

    public void sendCurrentBalanceMessage(Player p) {
        // Rounded to two places for display only; the stored balance is unchanged.
        double amount = round(economy.getMoney(p), 2);
        p.sendMessage(messageStart + "Your current balance is: " + ChatColor.DARK_GREEN + moneySymbol + amount);
    }

    /**
     * Lists balances from highest to lowest. With amountOfRichest or fewer known players, all are
     * shown. Otherwise amountOfRichest rows are shown, e.g. 25 players with the default 10 gives
     * the top 10.
     */
    public void getRichest(Player p) {
        // The header shows amountOfRichest even when fewer players are known.
        p.sendMessage(ChatColor.RED + "Finding the " + amountOfRichest + " richest people:");
        OfflinePlayer[] offlinePlayers = getServer().getOfflinePlayers();
        final int totalPlayers = offlinePlayers.length;

        // Kept parallel to offlinePlayers, index for index.
        OfflinePlayer[] playerList = new OfflinePlayer[totalPlayers];

        for (int i = 0; i < offlinePlayers.length; i++) {
            // The lookup goes by name and keeps the OfflinePlayer, so offline players are ranked too.
            playerList[i] = getServer().getOfflinePlayer(offlinePlayers[i].getName());
        }

        Double[] money = new Double[totalPlayers];

        for (int i = 0; i < totalPlayers; i++) {
            // Balances are read by UUID so offline players count as well.
            money[i] = economy.getMoney(playerList[i].getUniqueId());
        }

        // Sorting ascending and then reversing gives highest first: [5, 20, 12] becomes [5, 12,
        // 20] and then [20, 12, 5].
        Arrays.sort(money);
        ArrayUtils.reverse(money);
        // The two branches differ only in how many rows they print, all or amountOfRichest, and in
        // the name colour, so a change to the row format must be made in both.
        if (money.length <= amountOfRichest) {
            for (int i = 0; i < money.length; i++) {
                for (int x = 0; x < totalPlayers; x++) {
                    // money[i] is unboxed, so == compares numeric values. Each row shows the first
                    // player not yet listed whose balance equals that value.
                    if (playerList[x] != null && economy.getMoney(playerList[x].getUniqueId()) == money[i]) {
                        p.sendMessage(ChatColor.WHITE + "" + (i + 1) + ". " + ChatColor.RED + playerList[x].getName() + ChatColor.WHITE + ": " + ChatColor.DARK_GREEN + moneySymbol + money[i]);
                        // Clearing the matched entry lets tied balances name different players:
                        // balances 20, 20 and 5 give rows 1 and 2 to the two players holding 20 in
                        // array order and row 3 to the one holding 5. Each row rescans every
                        // player and calls getMoney again, so the work grows with the square of
                        // the player count.
                        playerList[x] = null;
                        break;
                    }
                }
            }
        } else {
            for (int i = 0; i < amountOfRichest; i++) {
                for (int x = 0; x < totalPlayers; x++) {
                    if (playerList[x] != null && economy.getMoney(playerList[x].getUniqueId()) == money[i]) {
                        p.sendMessage(ChatColor.WHITE + "" + (i + 1) + ". " + ChatColor.DARK_RED + playerList[x].getName() + ChatColor.WHITE + ": " + ChatColor.DARK_GREEN + moneySymbol + money[i]);
                        playerList[x] = null;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Scales up, rounds to the nearest whole number and scales back: round(3.14159, 2) goes
     * 314.159, then 314, then 3.14.
     */
    public double round(double amount, int places) {
        double scale = Math.pow(10, places);
        amount = amount * scale;
        amount = Math.round(amount);
        return amount / scale;

    }

    /**
     * Lists only the commands whose permission the player holds; an operator sees every line.
     */
    public void helpCommand(Player p) {
        p.sendMessage(ChatColor.DARK_GREEN + name + " help:");

        if (p.hasPermission(reloadPermission) || p.isOp()) {
            p.sendMessage(helpCommandLine("/mineecon reload", "Reloads the config"));
        }
        if (p.hasPermission(balancePermission) || p.isOp()) {
            p.sendMessage(helpCommandLine("/money", "Tells the player his current balance"));
        }
        if (p.hasPermission(payPermission) || p.isOp()) {
            p.sendMessage(helpCommandLine("/pay <player> <amount>", "Pays a user money"));
        }
        if (p.hasPermission(richestPermission) || p.isOp()) {
            p.sendMessage(helpCommandLine("/richest", "Displays the richest players on the server"));
        }
        if (p.hasPermission(configPermission) || p.isOp()) {
            p.sendMessage(helpCommandLine("/mineecon setstartingamount <amount>", "Sets the starting amount of money"));
            p.sendMessage(helpCommandLine("/mineecon setamountofrichest <amount>", "Sets the richest list to show top #"));
            p.sendMessage(helpCommandLine("/mineecon setmoneysymbol <symbol>", "Sets the money symbol ($)"));
            p.sendMessage(helpCommandLine("/mineecon settaxenabled <true/false>", "Enables or Disables taxes"));
            p.sendMessage(helpCommandLine("/mineecon settaxpaying <true/false>", "Enables or Disables taxes when typing /pay"));
            p.sendMessage(helpCommandLine("/mineecon settaxpayingpercent <percent>", "Sets the tax percent for /pay"));
            p.sendMessage(helpCommandLine("/mineecon settimeintervaltax <true/false>", "Enables or Disables taxes during a certain time interval"));
            p.sendMessage(helpCommandLine("/mineecon settimeintervaltime <time in hours>", "Sets how often taxes are collected"));
            p.sendMessage(helpCommandLine("/mineecon settimeintervalpercent <percent>", "Sets the percentage during taxes"));
        }

        if (p.hasPermission(setMoneyPermission) || p.isOp()) {
            p.sendMessage(helpCommandLine("/mineecon set <player> <amount>", "Sets a players money to a certain amount"));
        }
    }

    /**
     * One help line: the command in dark green, then the description in white.
     */
    public String helpCommandLine (String command, String description) {
        return ChatColor.DARK_GREEN + command + ChatColor.WHITE + ": " + description;
    }
}
