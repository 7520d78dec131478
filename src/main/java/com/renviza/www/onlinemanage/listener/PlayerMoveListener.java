/*
 * Begins the same online-time tracking as on join whenever a player not in startJiShi moves, so
 * anyone without running timer tasks gets them on their next movement. Their saved total is
 * reloaded; then one async task counts a second every 20 ticks and another saves the value every
 * 100 ticks.
 */
package com.renviza.www.onlinemanage.listener;

import com.renviza.www.onlinemanage.OnlineManage;
import com.renviza.www.onlinemanage.manage.PluginDataManage;
import com.renviza.www.onlinemanage.util.Tools;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerMoveListener implements Listener {
    @EventHandler
    public void onPlayerMove(PlayerMoveEvent e) {
        // This runs on every move event, so for players already tracked it returns at once.
        if (PluginDataManage.startJiShi.contains(e.getPlayer())) {
            return;
        }
        Player player = e.getPlayer();
        PluginDataManage.startJiShi.add(player);
        long joinTime = Tools.getPlayerTime(player);
        PluginDataManage.joinTime.put(player, joinTime);
        new BukkitRunnable() {
            @Override
            public void run() {
                if (PluginDataManage.joinTime.containsKey(player) && player.isOnline()) {
                    PluginDataManage.joinTime.computeIfPresent(player, (key, time) -> time + 1);
                } else {
                    PluginDataManage.startJiShi.remove(player);
                    cancel();
                }
            }
        }.runTaskTimerAsynchronously(OnlineManage.main, 0, 20);
        new BukkitRunnable() {
            @Override
            public void run() {
                // The boxed Long lets a removed entry read as null, which stops the task instead
                // of saving.
                Long time = PluginDataManage.joinTime.get(player);
                if (time != null && player.isOnline()) {
                    Tools.setPlayerTime(player, time);
                }else {
                    PluginDataManage.startJiShi.remove(player);
                    cancel();
                }
            }
        }.runTaskTimerAsynchronously(OnlineManage.main, 0, 100);
    }
}
