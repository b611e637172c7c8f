// Stand-in for the Bukkit server API of a Minecraft server (not the real server): only what MineEconomy calls.
package org.bukkit;

public enum ChatColor {
    DARK_GREEN('2'), DARK_RED('4'), RED('c'), WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
