package mc.no1mann.economy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The stand-in server on a test's folder with MineEconomy loaded from target/classes, as the
 * console loads it from plugins/, and its first tick run.
 */
class Host {
    final File folder;
    final Server server;
    final ByteArrayOutputStream console = new ByteArrayOutputStream();

    Host(File folder) throws Exception {
        this.folder = folder;
        server = new Server(folder, new PrintStream(console, true, "UTF-8"));
        server.load(new File("target/classes"));
        server.getScheduler().tick();
    }

    /** Types the console lines and returns what they printed, colour codes left out. */
    String type(String... lines) throws Exception {
        console.reset();
        for (String line : lines) {
            server.line(line);
        }
        return printed();
    }

    /** Runs the ticks of one period of the timed tax at its default of 24 hours; returns what they printed. */
    String runADay() throws Exception {
        console.reset();
        for (int tick = 0; tick < 24 * 60 * 60 * 20; tick++) {
            server.getScheduler().tick();
        }
        return printed();
    }

    private String printed() throws Exception {
        return console.toString("UTF-8").replaceAll("\u00a7.", "");
    }

    /** config or database, as saved in the plug-in's folder. */
    FileConfiguration saved(String name) throws Exception {
        FileConfiguration yaml = new YamlConfiguration();
        yaml.load(new File(folder, "plugins/MineEconomy/" + name + ".yml"));
        return yaml;
    }

    /** The player's balance as saved in database.yml. */
    double balance(String name) throws Exception {
        return saved("database").getDouble(server.getOfflinePlayer(name).getUniqueId().toString());
    }
}
