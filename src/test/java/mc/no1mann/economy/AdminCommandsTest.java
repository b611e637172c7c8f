/*
 * Drives the /mineecon admin commands through a Host's typed console lines and checks both what is
 * printed, with colour codes stripped, and what ends up in config.yml and database.yml. Each test
 * starts a fresh Host on its own temporary folder and joins and ops Alice before she types
 * commands. Bob stays a plain player and gets the permission message for reload and the setters.
 * Settings are read back after /mineecon reload, which also picks up edits made to config.yml on
 * disk.
 */
package mc.no1mann.economy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AdminCommandsTest {
    @TempDir
    File folder;

    @Test
    void setWritesAnOnlinePlayersBalance() throws Exception {
        Host host = new Host(folder);
        host.type("join Alice", "op Alice", "join Bob");
        assertEquals("[Alice] [MineEconomy] Bob has been set to $250.5.\n", host.type("Alice /mineecon set Bob 250.5"));
        assertEquals(250.5, host.balance("Bob"));
        // Typed words are split on single spaces, so the double space gives the args set, an empty
        // name and 1; that line and the one with no amount each print the usage line once.
        assertEquals("[Alice] [MineEconomy] /mineecon set <player> <amount>\n".repeat(2), host.type("Alice /mineecon set  1", "Alice /mineecon set Bob"));
    }

    @Test
    void settingsAreWrittenAtOnceAndUsedAfterAReload() throws Exception {
        Host host = new Host(folder);
        // setstartingbalance 70 comes after setstartingamount 50 and the saved StartingAmount is
        // 70, so both commands write that one key.
        host.type("join Alice", "op Alice", "join Bob",
                "Alice /mineecon setstartingamount 50", "Alice /mineecon setstartingbalance 70",
                "Alice /mineecon setamountofrichest 3", "Alice /mineecon setmoneysymbol £",
                "Alice /mineecon settaxenabled false", "Alice /mineecon settaxpayingpercent 10",
                "Alice /mineecon settimeintervaltime 12", "Alice /mineecon settimeintervalpercent 2.5");
        FileConfiguration config = host.saved("config");
        assertEquals(70, config.getInt("StartingAmount"));
        assertEquals(3, config.getInt("AmountOfRichest"));
        assertEquals("£", config.getString("MoneySymbol"));
        assertFalse(config.getBoolean("TaxEnabled"));
        assertEquals(10, config.getDouble("Paying.percent"));
        assertEquals(12, config.getDouble("TimeInterval.time"));
        assertEquals(2.5, config.getDouble("TimeInterval.percent"));

        host.type("Alice /mineecon reload", "join Carol", "op Carol");
        // Carol joins after the reload and starts with 70 in £, so the new starting amount and
        // symbol are both in use.
        assertEquals("[Carol] [MineEconomy] Your current balance is: £70.0\n", host.type("Carol /money"));
        assertEquals("[Alice] [MineEconomy] /mineecon setmoneysymbol <symbol>\n".repeat(2),
                host.type("Alice /mineecon setmoneysymbol  $", "Alice /mineecon setmoneysymbol"));
        assertEquals("[Bob] [MineEconomy] You do not have permission to that command.\n".repeat(2),
                host.type("Bob /mineecon reload", "Bob /mineecon setmoneysymbol $"));

        // An edit of config.yml on disk is read by a reload, which also keeps a new player's balance.
        config.set("MoneySymbol", "€");
        config.save(new File(folder, "plugins/MineEconomy/config.yml"));
        host.type("join Dave", "Alice /mineecon reload");
        assertEquals("[Carol] [MineEconomy] Your current balance is: €70.0\n", host.type("Carol /money"));
        assertEquals(70.0, host.balance("Dave"));
    }

    @Test
    void mineeconShowsTheVersionAndHelpOnlyWhatThePlayerMayUse() throws Exception {
        Host host = new Host(folder);
        host.type("join Alice", "op Alice", "join Bob");
        assertEquals("[Bob] [MineEconomy] MineEconomy v1.0.2: Type /mineeconomy help for more information\n", host.type("Bob /mineecon"));
        assertEquals("[Bob] MineEconomy help:\n", host.type("Bob /mineeconomy help"));
        String help = host.type("Alice /mineecon help");
        // An operator gets 15 lines, the header plus 14 command lines with set last, while Bob
        // above gets the header alone.
        assertEquals(15, help.lines().count());
        assertTrue(help.endsWith("[Alice] /mineecon set <player> <amount>: Sets a players money to a certain amount\n"));
    }
}
