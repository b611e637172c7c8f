// Stand-in for the Bukkit server API of a Minecraft server (not the real server): only what MineEconomy calls.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
