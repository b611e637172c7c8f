package mc.no1mann.economy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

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
}
