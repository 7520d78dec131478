/*
 * Holds the loaded gui.yml and its file; the kit menu click handler reads kit definitions from
 * this config.
 */
package com.renviza.www.onlinemanage.manage;

import com.renviza.www.onlinemanage.OnlineManage;

import java.io.File;
import java.io.IOException;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigManage_gui {
    public static FileConfiguration config;
    /**
     * The path is resolved when the class first loads, so the plugin's main instance must already
     * be set.
     */
    public static File file = new File(OnlineManage.main.getDataFolder(), "gui.yml");
    public static void saveAllConfig() {
        if (!(file.exists())){
            // The bundled default is copied only when the file is absent, so edits survive
            // reloads.
            OnlineManage.main.saveResource("gui.yml",false);
        }
        config = YamlConfiguration.loadConfiguration(file);
    }
    public static void saveConfig(CommandSender sender) {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
