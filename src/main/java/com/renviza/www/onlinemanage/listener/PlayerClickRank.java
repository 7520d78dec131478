package com.renviza.www.onlinemanage.listener;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class PlayerClickRank implements Listener {
    @EventHandler
    public void event(InventoryClickEvent e) {
        String string = e.getInventory().getTitle();
        if (!(string == null || !string.contains("在线时间排行榜"))) {
            e.setCancelled(true);
        }
    }
}
