/*
 * Sets four balances and has Alice list /richest, then lowers AmountOfRichest and reloads to see
 * the list cut short.
 */
package mc.no1mann.economy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RichestTest {
    @TempDir
    File folder;

    @Test
    void listsEveryKnownPlayerOnceUpToAmountOfRichest() throws Exception {
        Host host = new Host(folder);
        host.type("join Alice", "op Alice", "join Bob", "join Carol", "join Dave",
                "Alice /mineecon set Bob 300", "Alice /mineecon set Carol 50", "quit Bob");
        // Bob has quit yet is listed first at 300. Each joined player appears once, and under the
        // default of 10 the list ends after the four known players.
        assertEquals("""
                [Alice] Finding the 10 richest people:
                [Alice] 1. Bob: $300.0
                [Alice] 2. Alice: $100.0
                [Alice] 3. Dave: $100.0
                [Alice] 4. Carol: $50.0
                """, host.type("Alice /richest"));

        host.type("Alice /mineecon setamountofrichest 2", "Alice /mineecon reload");
        assertEquals("""
                [Alice] Finding the 2 richest people:
                [Alice] 1. Bob: $300.0
                [Alice] 2. Alice: $100.0
                """, host.type("Alice /richest"));
    }
}
