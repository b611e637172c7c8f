/*
 * Keeps config.yml and database.yml from the plugin's data folder as two YamlConfiguration
 * objects, first copying the bundled resource for any file that is absent. The constructor loads
 * both; the plugin then reads them through getYAML, swaps one through setYAML, and saveYamls
 * writes config before database.
 */
package mc.no1mann.economy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class YAMLManager {
    public static MineEconomy me;
    public FileConfiguration config;
    public File configFile;
    public FileConfiguration database;
    public File databaseFile;

    /**
     * Leaves every instance field null; only the plugin constructor sets me and the files.
     */
    public YAMLManager() {
    }

    public YAMLManager(MineEconomy plugin) {
        me = plugin;
        configFile = new File(me.getDataFolder(), "config.yml");
        databaseFile = new File(me.getDataFolder(), "database.yml");

        try {
            // Errors are only printed and loading still follows, so a file that could not be
            // created makes loadYamls throw.
            firstRun();
        } catch (Exception e) {
            e.printStackTrace();
        }

        config = new YamlConfiguration();
        database = new YamlConfiguration();
        loadYamls();
    }

    private void firstRun() throws Exception {
        if (!configFile.exists()) {
            configFile.getParentFile().mkdirs();
            copy(me.getResource("config.yml"), configFile);
        }

        if (!databaseFile.exists()) {
            databaseFile.getParentFile().mkdirs();
            copy(me.getResource("database.yml"), databaseFile);
        }
    }

    private void copy(InputStream in, File file) {
        try {
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, ending the loop, and each pass writes only the len
            // bytes read.
            while((len=in.read(buf))>0){
                out.write(buf,0,len);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void loadYamls() {
        try {
            config.load(configFile);
            database.load(databaseFile);
        } catch (Exception e) {
            // A file that can't be read stops the enable or reload, so its data is not saved over.
            throw new IllegalStateException(e);
        }
    }
    public void saveYamls() {
        try {
            config.save(configFile);
            database.save(databaseFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * An unrecognised name replaces nothing but still saves both files.
     */
    public void setYAML(FileConfiguration fileConfig, String name) {
        if (name.equalsIgnoreCase("config")) {
            config = fileConfig;
        } else if (name.equalsIgnoreCase("database")) {
            database = fileConfig;
        }
        saveYamls();
    }
    public FileConfiguration getYAML(String name) {
        if (name.equalsIgnoreCase("config")) {
            return config;
        } else if(name.equalsIgnoreCase("database")) {
            return database;
        }
        // Any name other than config or database yields null.
        return null;
    }
}
