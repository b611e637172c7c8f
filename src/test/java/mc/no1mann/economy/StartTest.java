/*
 * Checks start and stop. Enabling writes config.yml and prints its banner, the first join gets
 * $100.0, and stop saves it. A database.yml that will not parse makes the enable fail and is left
 * as it was on disk.
 */
package mc.no1mann.economy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    File folder;

    @Test
    void startsGivesTheStartingBalanceAndSavesItOnStop() throws Exception {
        Host host = new Host(folder);
        assertTrue(host.console.toString().contains("MineEconomy v1.0.2 has been Successfully Enabled!"));
        assertTrue(new File(folder, "plugins/MineEconomy/config.yml").exists());

        assertTrue(host.type("join Alice", "op Alice", "Alice /money").contains("[Alice] [MineEconomy] Your current balance is: $100.0"));
        host.type("stop");
        assertEquals(100.0, host.balance("Alice"));
    }

    @Test
    void aDatabaseThatCannotBeReadStopsTheEnableAndIsNotSavedOver() throws Exception {
        File database = new File(folder, "plugins/MineEconomy/database.yml");
        database.getParentFile().mkdirs();
        // The open bracket and the stray indented key make this text invalid YAML.
        Files.writeString(database.toPath(), "some-uuid: 50.0\n  broken: [\n");
        Host host = new Host(folder);
        assertTrue(host.console.toString().contains("Error occurred while enabling MineEconomy"));
        host.type("join Alice", "stop");
        // Even after a join and a stop the file text is unchanged, so nothing was written over the
        // unreadable database.
        assertEquals("some-uuid: 50.0\n  broken: [\n", Files.readString(database.toPath()));
    }
}
