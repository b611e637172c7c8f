/*
 * Checks /money with its aliases, /pay, and the starting amount given at join, by typing console
 * lines into a Host and reading balances back from database.yml.
 */
package mc.no1mann.economy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlayerCommandsTest {
    @TempDir
    File folder;

    @Test
    void joinGivesTheStartingAmountOnlyToANewPlayer() throws Exception {
        // Stop saves Bob's 0, and the restarted Host reads the same folder. A UUID comes from the
        // name alone, so Bob is found again and keeps 0, while new Carol gets 100.
        new Host(folder).type("join Alice", "op Alice", "join Bob", "Alice /mineecon set Bob 0", "stop");
        Host restarted = new Host(folder);
        restarted.type("join Bob", "join Carol", "stop");
        assertEquals(0.0, restarted.balance("Bob"));
        assertEquals(100.0, restarted.balance("Carol"));
    }

    @Test
    void moneyAndItsAliasesShowTheBalanceToAPlayerWithThePermission() throws Exception {
        Host host = new Host(folder);
        host.type("join Alice", "op Alice", "join Bob");
        assertEquals("[Alice] [MineEconomy] Your current balance is: $100.0\n".repeat(2),
                host.type("Alice /bal", "Alice /balance"));
        assertEquals("[Bob] [MineEconomy] You do not have permission to that command.\n", host.type("Bob /money"));
        // A line starting with / is sent by the console rather than by a player.
        assertEquals("[console] [MineEconomy] Only players can use this command!\n", host.type("/money"));
    }

    @Test
    void payTakesTheTaxFromWhatArrivesAndTurnsAwayWrongPayments() throws Exception {
        Host host = new Host(folder);
        host.type("join Alice", "op Alice", "join Bob", "join Carol", "quit Carol");
        // Lowercase alice still counts as Alice herself, and Carol has quit. 101 is more than
        // Alice's 100. A zero amount, the empty name from the double space and missing words each
        // give the usage line.
        assertEquals("""
                [Alice] [MineEconomy] You are not allowed to pay yourself
                [Alice] [MineEconomy] You can only send money to online players!
                [Alice] [MineEconomy] You do not have enough money!
                [Alice] [MineEconomy] /pay <name> <amount>
                [Alice] [MineEconomy] /pay <name> <amount>
                [Alice] [MineEconomy] /pay <name> <amount>
                [Alice] [MineEconomy] /pay <name> <amount>
                """, host.type("Alice /pay alice 5", "Alice /pay Carol 5", "Alice /pay Bob 101", "Alice /pay Bob 0", "Alice /pay  5", "Alice /pay", "Alice /pay Bob"));
        assertEquals("""
                [Alice] [MineEconomy] You gave Bob $100.0
                [Bob] [MineEconomy] You recieved $100.0 from Alice
                """, host.type("Alice /pay Bob 100"));
        assertEquals(0.0, host.balance("Alice"));
        // Alice has 100 − 100 = 0 and Bob 100 + 95 = 195: the default 5% comes off what arrives,
        // though both messages say $100.0.
        assertEquals(195.0, host.balance("Bob"));
    }
}
