/*
 * Handles clicks in the online-reward kit menu. Every click there is cancelled, and a click on a
 * non-empty slot is matched against each kit under "kits" in gui.yml. A matching kit is granted
 * only if the player has not claimed it and has enough tracked online time; its console commands
 * then run and the menu is reopened.
 */
package com.renviza.www.onlinemanage.listener;

import com.renviza.www.onlinemanage.gui.KitGui;
import com.renviza.www.onlinemanage.manage.ConfigManage_gui;
import com.renviza.www.onlinemanage.manage.PluginDataManage;
import com.renviza.www.onlinemanage.util.Tools;

import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class PlayerClickKit implements Listener {
    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        String title = e.getInventory().getTitle();
        if (title != null && title.contains("在线奖励")) {
            // Cancelling first keeps items from being taken out of the menu, even when the click
            // matches no kit.
            e.setCancelled(true);
            if (e.getCurrentItem() != null && e.getCurrentItem().getTypeId() != 0) {
                int slot = e.getRawSlot();
                Player player = (Player)e.getWhoClicked();
                if (ConfigManage_gui.config.get("kits")!=null) {
                    ConfigurationSection kits = (ConfigurationSection) ConfigManage_gui.config.get("kits");
                    Iterator<String> kitNames = kits.getKeys(false).iterator();
                    while (kitNames.hasNext()) {
                        String kitName = kitNames.next();
                        int time = kits.getInt(kitName+".time");
                        int kitSlot = kits.getInt(kitName+".slot");
                        List<String> commands = kits.getStringList(kitName+".command");
                        // Config slots start at 1 while raw slots start at 0, so a kit with slot 5
                        // answers a click on raw slot 4.
                        if (kitSlot-1==slot) {
                            if (Tools.selectPlayerKit(player, kitName)) {
                                player.sendMessage("你已经领取过该礼包");
                            }else {
                                // joinTime holds seconds and time is in minutes. Integer division
                                // means 179 seconds counts as 2 minutes, so a kit needing 3 is
                                // refused.
                                if (PluginDataManage.joinTime.get(player)/60 >= time) {
                                    if (Tools.addPlayerKit(player, kitName)){
                                        // Each command has %player% replaced by the clicker's name
                                        // and is run as the console sender.
                                        for (int i=0;i<commands.size();i++) {
                                            String str = commands.get(i);
                                            str = str.replace("%player%", player.getName());
                                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), str);
                                        }
                                        KitGui.open(player);
                                        // Only a successful claim returns. After a refusal the
                                        // loop keeps going, so any further kits sharing this slot
                                        // are checked too.
                                        return;
                                    }else {
                                        player.sendMessage("领取失败,请联系管理员");
                                    }
                                }else {
                                    player.sendMessage("在线时间不足");
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
