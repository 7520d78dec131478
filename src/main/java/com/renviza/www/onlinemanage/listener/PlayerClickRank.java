/*
 * Keeps the online-time ranking menu read-only by cancelling every click in any inventory whose
 * title contains the ranking title text.
 */
package com.renviza.www.onlinemanage.listener;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class PlayerClickRank implements Listener {
    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        String title = e.getInventory().getTitle();
        if (title != null && title.contains("在线时间排行榜")) {
            e.setCancelled(true);
        }
    }
}
