// Stand-in Minecraft server: loads the plug-in that plugin.yml on the classpath names and runs typed lines (see README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

/**
 * In Bukkit, Server is an interface that the server software implements; here it is a console
 * runner with main, and getPluginManager is its only Bukkit method.
 */
public class Server {

    private static JavaPlugin plugin;

    public PluginManager getPluginManager() {
        return Bukkit.getPluginManager();
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        start(new File(args.length > 0 ? args[0] : "server"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            run(line);
        }
        run("stop");
    }

    /** Installs PlaceholderAPI, loads the plug-in with the data folder folder/plugins/NAME and enables it. */
    public static void start(File folder) throws Exception {
        // PlaceholderAPI is only a bare JavaPlugin here, so lookups by that name find it but it
        // does nothing of its own.
        Bukkit.getPluginManager().plugins.put("PlaceholderAPI", new JavaPlugin());
        Map<?, ?> description = new Yaml().load(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
        String name = String.valueOf(description.get("name"));
        plugin = (JavaPlugin) Class.forName(String.valueOf(description.get("main"))).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(folder, "plugins/" + name));
        Bukkit.getPluginManager().plugins.put(name, plugin);
        for (Object command : ((Map<?, ?>) description.get("commands")).keySet()) {
            Bukkit.commands.put(String.valueOf(command), plugin);
        }
        Bukkit.mainThread.submit(plugin::onEnable).get();
    }

    /** Runs one typed line: wait on this thread, every other line on the main thread. */
    public static void run(String line) {
        String[] words = line.trim().split(" +", 3);
        try {
            if (words[0].equals("wait")) {
                Thread.sleep((long) (Double.parseDouble(words[1]) * 1000));
            } else {
                Bukkit.mainThread.submit(() -> {
                    handle(words);
                    return null;
                }).get();
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
    }

    private static void handle(String[] words) {
        PluginManager events = Bukkit.getPluginManager();
        Player player = words.length > 1 ? Bukkit.player(words[1]) : null;
        switch (words[0]) {
            case "join":
                player.setOnline(true);
                events.callEvent(new PlayerJoinEvent(player));
                break;
            case "move":
                events.callEvent(new PlayerMoveEvent(player));
                break;
            case "quit":
                events.callEvent(new PlayerQuitEvent(player));
                player.setOnline(false);
                break;
            case "op":
                player.setOp(true);
                break;
            case "cmd":
                Bukkit.dispatchCommand(words[1].equals("console") ? Bukkit.getConsoleSender() : player, words[2]);
                break;
            case "click": {
                Inventory inventory = player.getOpenInventory().getTopInventory();
                int slot = Integer.parseInt(words[2]);
                InventoryClickEvent event = new InventoryClickEvent(inventory, inventory.getItem(slot), slot, player);
                events.callEvent(event);
                System.out.println(event.isCancelled() ? "click cancelled" : "click allowed");
                break;
            }
            case "look": {
                InventoryView view = player.getOpenInventory();
                System.out.println(view == null ? player.getName() + " has no inventory open" : view.getTitle());
                for (int slot = 0; view != null && slot < view.getTopInventory().getSize(); slot++) {
                    ItemStack item = view.getTopInventory().getItem(slot);
                    if (item != null && item.getTypeId() != 0) {
                        System.out.println(slot + ": " + item.getTypeId() + (item.getDurability() != 0 ? ":" + item.getDurability() : "")
                                + " " + item.getItemMeta().getDisplayName() + " " + item.getItemMeta().getLore());
                    }
                }
                break;
            }
            case "papi":
                System.out.println(PlaceholderExpansion.setPlaceholders(player, words[2]));
                break;
            case "stop":
                plugin.onDisable();
                Bukkit.scheduler.shutdownNow();
                break;
            default:
                System.out.println("unknown line: " + String.join(" ", words));
        }
    }
}
