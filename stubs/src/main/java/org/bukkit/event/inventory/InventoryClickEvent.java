// Stand-in for Bukkit's InventoryClickEvent: a player's click on a slot of the inventory open before it.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {

    private final Inventory inventory;
    private final ItemStack currentItem;
    private final int rawSlot;
    private final Player whoClicked;
    private boolean cancelled;

    public InventoryClickEvent(Inventory inventory, ItemStack currentItem, int rawSlot, Player whoClicked) {
        this.inventory = inventory;
        this.currentItem = currentItem;
        this.rawSlot = rawSlot;
        this.whoClicked = whoClicked;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getCurrentItem() {
        return currentItem;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    /**
     * Typed as Player in this stub, unlike Bukkit, whose getWhoClicked returns a HumanEntity.
     */
    public Player getWhoClicked() {
        return whoClicked;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
