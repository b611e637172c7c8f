// Stand-in for the Bukkit server API of a Minecraft server (not the real server): only what MineEconomy calls.
package org.bukkit.permissions;

/** A permission made from its node alone is for operators only, as on a real server: Player.hasPermission applies that. */
public class Permission {
    public Permission(String name) {
    }
}
