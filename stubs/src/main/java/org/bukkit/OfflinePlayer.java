// Stand-in for the Bukkit server API of a Minecraft server (not the real server): only what MineEconomy calls.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();
}
