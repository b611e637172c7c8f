/*
 * Calls Economy directly, as another plug-in would. Alice ends at 100 + 20.5 − 100 = 20.5, and Bob
 * at 100 − 30 + 95 = 165, because the 100 arrives less the default 5% tax. The 1000 Alice lacks,
 * each negative amount and Bob paying himself change nothing.
 */
package mc.no1mann.economy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EconomyApiTest {
    @TempDir
    File folder;

    @Test
    void anotherPluginsEconomyMovesMoneyAndIgnoresNegativeAmounts() throws Exception {
        Host host = new Host(folder);
        host.type("join Alice", "join Bob");
        Player alice = (Player) host.server.getOfflinePlayer("Alice");
        Player bob = (Player) host.server.getOfflinePlayer("Bob");
        Economy economy = new Economy();
        economy.addMoney(alice, 20.5);
        economy.removeMoney(bob, 30);
        economy.giveMoney(alice, bob, 100);
        economy.giveMoney(alice, bob, 1000);
        economy.addMoney(alice, -5);
        economy.removeMoney(alice, -5);
        economy.giveMoney(bob, alice, -5);
        economy.giveMoney(bob, bob, 50);
        assertEquals(20.5, economy.getMoney(alice));
        assertEquals(165.0, host.balance("Bob"));
    }
}
