// Stand-in for the Bukkit server API of a Minecraft server (not the real server): only what MineEconomy calls.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.Permission;

public interface Player extends OfflinePlayer, CommandSender {
    boolean hasPermission(Permission permission);

    boolean isOp();
}
