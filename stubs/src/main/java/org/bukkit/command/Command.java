// Stand-in for the Bukkit server API of a Minecraft server (not the real server): only what MineEconomy calls.
package org.bukkit.command;

public class Command {
    private final String name;

    public Command(String name) {
        this.name = name;
    }

    /** The command's name in plugin.yml, whichever alias was typed. */
    public String getName() {
        return name;
    }
}
