// Stand-in for Bukkit's Player: one object a name for the whole run; what it is shown goes to standard output.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class Player implements CommandSender, OfflinePlayer {

    private final String name;
    private volatile boolean online;
    private volatile boolean op;
    private volatile InventoryView view;

    public Player(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Player getPlayer() {
        return this;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
        view = online ? view : null;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    /**
     * This is null when nothing is open, while Bukkit returns the player's own crafting view.
     */
    public InventoryView getOpenInventory() {
        return view;
    }

    public void openInventory(Inventory inventory) {
        view = new InventoryView(inventory);
        System.out.println(name + " opens " + inventory.getTitle());
    }

    public void closeInventory() {
        if (view != null) {
            System.out.println(name + " closes " + view.getTitle());
            view = null;
        }
    }
}
