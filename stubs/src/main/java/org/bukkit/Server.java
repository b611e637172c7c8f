// Stand-in for a Minecraft server and its console (not the real server): it loads plug-in jars,
// lets players join and type commands, and runs the scheduler, with only what MineEconomy calls.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Bukkit's Server is an interface implemented by the server software; this stub is a class that
 * also loads plug-ins, reads console lines and has its own main.
 */
public class Server {
    private final File folder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, Map.Entry<JavaPlugin, Command>> commands = new LinkedHashMap<>();
    /** Every player who joined since the start, online or not: one object per name. */
    private final Map<String, ConsolePlayer> players = new LinkedHashMap<>();
    /** The console itself, as the sender of a command typed without a player's name. */
    private final CommandSender console;

    private class ConsolePlayer implements Player {
        private final String name;
        private final UUID uuid;
        private boolean online;
        private boolean op;

        ConsolePlayer(String name) {
            this.name = name;
            // As an offline-mode server makes it, so a balance keyed by it survives a restart.
            this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        }

        public String getName() {
            return name;
        }

        public UUID getUniqueId() {
            return uuid;
        }

        public void sendMessage(String message) {
            out.println("[" + name + "] " + message);
        }

        public boolean hasPermission(Permission permission) {
            // Ignores the permission and answers with op status alone, whereas a real Player also
            // honours permissions granted to it, for example through attachments.
            return op;
        }

        public boolean isOp() {
            return op;
        }
    }

    /** folder is the server folder, with plug-ins in plugins/; out is the console. */
    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        console = message -> out.println("[console] " + message);
        // Overwritten by each new Server, as when a test restarts its Host; the real
        // Bukkit.setServer throws once a server is already set.
        Bukkit.server = this;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return players.values().stream().filter(p -> p.online).toList();
    }

    /**
     * Only players who joined since this Server was made; the real call also returns players known
     * from earlier runs.
     */
    public OfflinePlayer[] getOfflinePlayers() {
        return players.values().toArray(new OfflinePlayer[0]);
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        // Null for a name that never joined, whereas the real method returns an OfflinePlayer for
        // any name.
        return players.get(name);
    }

    /** Loads a plug-in jar (or a folder of classes) by its plugin.yml and enables it. */
    @SuppressWarnings("unchecked")
    public void load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description = new Yaml().load(loader.findResource("plugin.yml").openStream());
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        for (Map.Entry<String, Map<String, Object>> command : declared.entrySet()) {
            List<String> labels = new ArrayList<>(List.of(command.getKey()));
            if (command.getValue().get("aliases") instanceof List<?> aliases) {
                labels.addAll((List<String>) aliases);
            }
            for (String label : labels) {
                commands.put(label.toLowerCase(), Map.entry(plugin, new Command(command.getKey())));
            }
        }
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });
        plugin.init(this, new File(folder, "plugins/" + name), logger);
        plugins.add(plugin);
        try {
            plugin.onEnable();
        } catch (RuntimeException e) {
            out.println("Error occurred while enabling " + name);
            e.printStackTrace();
        }
    }

    /** Carries out one console line; false once the server has stopped. */
    public boolean line(String line) throws ReflectiveOperationException {
        String[] words = line.split(" ", 2);
        ConsolePlayer player = players.get(words[words.length - 1]);
        if (line.equals("stop")) {
            for (JavaPlugin plugin : plugins) {
                try {
                    plugin.onDisable();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            return false;
        } else if (line.startsWith("/")) {
            command(console, line.substring(1));
        } else if (words.length < 2) {
            out.println("Unknown line: " + line);
        } else if (words[0].equals("join")) {
            player = players.computeIfAbsent(words[1], ConsolePlayer::new);
            player.online = true;
            out.println(words[1] + " joined the game");
            pluginManager.callEvent(new PlayerJoinEvent(player));
        } else if (words[0].equals("quit") && player != null) {
            player.online = false;
            out.println(words[1] + " left the game");
        } else if (words[0].matches("op|deop") && player != null) {
            player.op = words[0].equals("op");
            out.println(words[1] + (player.op ? " is" : " is no longer") + " an operator");
        } else if (words[1].startsWith("/")) {
            player = players.get(words[0]);
            if (player == null || !player.online) {
                out.println(words[0] + " is not online");
            } else {
                command(player, words[1].substring(1));
            }
        } else {
            out.println("Unknown line: " + line);
        }
        return true;
    }

    private void command(CommandSender sender, String line) {
        String[] typed = line.split(" ");
        Map.Entry<JavaPlugin, Command> command = commands.get(typed[0].toLowerCase());
        if (command == null) {
            out.println("Unknown command: /" + typed[0]);
        } else {
            try {
                // The boolean returned by onCommand is dropped; a real server sends the command's
                // usage from plugin.yml when it is false.
                command.getKey().onCommand(sender, command.getValue(), typed[0], Arrays.copyOfRange(typed, 1, typed.length));
            } catch (RuntimeException e) {
                sender.sendMessage("An internal error occurred while attempting to perform this command");
                e.printStackTrace();
            }
        }
    }

    /** Run from the server folder: loads plugins/*.jar, then reads console lines while ticking 20 times a second. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars != null) {
            Arrays.sort(jars);
            for (File jar : jars) {
                server.load(jar);
            }
        }
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        long start = System.currentTimeMillis();
        for (long ticks = 0;; ) {
            while (ticks <= (System.currentTimeMillis() - start) / 50) {
                server.scheduler.tick();
                ticks++;
            }
            String line = lines.poll(start + ticks * 50 - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            if (line != null && !line.isBlank() && !server.line(line)) {
                return;
            }
        }
    }
}
