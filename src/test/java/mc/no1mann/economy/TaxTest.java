/*
 * Checks both taxes at their default 5%: the paying tax on /pay and the timed tax every 24 hours.
 * Host.runADay runs that period as 24 × 60 × 60 × 20 = 1,728,000 ticks.
 */
package mc.no1mann.economy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TaxTest {
    @TempDir
    File folder;

    @Test
    void switchingTheTaxesOffKeepsTheirOtherSettingsAndTakesNothing() throws Exception {
        Host host = new Host(folder);
        host.type("join Alice", "op Alice", "join Bob",
                "Alice /mineecon settaxpaying false", "Alice /mineecon settimeintervaltax false", "Alice /mineecon reload");
        FileConfiguration config = host.saved("config");
        assertFalse(config.getBoolean("Paying.enabled"));
        // Turning each tax off writes only its enabled flag; percent and time keep their defaults.
        assertEquals(5, config.getDouble("Paying.percent"));
        assertFalse(config.getBoolean("TimeInterval.enabled"));
        assertEquals(24, config.getDouble("TimeInterval.time"));
        assertEquals(5, config.getDouble("TimeInterval.percent"));

        host.type("Alice /pay Bob 100");
        host.runADay();
        assertEquals(0.0, host.balance("Alice"));
        // Bob gets the full 100 and Alice still has 0 after a day, so neither tax took anything.
        assertEquals(200.0, host.balance("Bob"));
    }

    @Test
    void timedTaxTakesItsPercentFromOnlinePlayersOncePerPeriod() throws Exception {
        Host host = new Host(folder);
        host.type("join Alice", "join Bob", "quit Bob");
        assertEquals("[Alice] [MineEconomy] A 5.0% is currently being collected from everyone!\n", host.runADay());
        assertEquals(95.0, host.balance("Alice"));
        // Bob quit before the day passed and keeps 100, while online Alice pays 5% of 100.
        assertEquals(100.0, host.balance("Bob"));

        host.type("op Alice", "Alice /mineecon settaxenabled false", "Alice /mineecon reload");
        // TaxEnabled false alone stops the timed tax: the next day prints nothing and Alice stays
        // at 95.
        assertEquals("", host.runADay());
        assertEquals(95.0, host.balance("Alice"));
    }
}
