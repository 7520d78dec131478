// Stand-in for the Bukkit API's static entry point: the state of the stand-in server (see Server).
package org.bukkit;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class Bukkit {

    private static final ThreadFactory DAEMON = task -> {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        return thread;
    };
    /** The server's main thread: typed lines, events, commands and runTask. */
    public static final ExecutorService mainThread = Executors.newSingleThreadExecutor(DAEMON);
    /** The pool of the asynchronous tasks. */
    public static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(4, DAEMON);
    /** Each command that a plug-in's plugin.yml names, with its plug-in. */
    public static final Map<String, JavaPlugin> commands = new ConcurrentHashMap<>();
    private static final Map<String, Player> players = new ConcurrentHashMap<>();
    private static final PluginManager pluginManager = new PluginManager();
    private static final CommandSender console = new CommandSender() {
        public String getName() { return "console"; }
        public boolean isOp() { return true; }
        public void sendMessage(String message) { System.out.println("[console] " + message); }
    };

    /** The one Player object that stands for this name, online or not. */
    public static Player player(String name) {
        return players.computeIfAbsent(name, Player::new);
    }

    public static Player getPlayer(String name) {
        Player player = players.get(name);
        // Only an exact name matches here, while Bukkit also matches a case-insensitive name
        // prefix.
        return player != null && player.isOnline() ? player : null;
    }

    public static Collection<Player> getOnlinePlayers() {
        return players.values().stream().filter(Player::isOnline).collect(Collectors.toList());
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static CommandSender getConsoleSender() {
        return console;
    }

    public static Inventory createInventory(Object holder, int size, String title) {
        // The holder is ignored here, while Bukkit keeps it for getHolder.
        return new Inventory(size, title);
    }

    public static boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        JavaPlugin plugin = commands.get(words[0].toLowerCase());
        // An unregistered command is only printed and reported as true here, while Bukkit returns
        // false.
        if (plugin == null) {
            System.out.println(sender.getName() + " ran: " + line);
            return true;
        }
        return plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
