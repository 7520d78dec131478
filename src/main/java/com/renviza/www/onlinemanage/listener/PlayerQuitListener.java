/*
 * On quit the player's counted seconds are saved and their joinTime entry is removed, which makes
 * both of their repeating timer tasks stop on their next run.
 */
package com.renviza.www.onlinemanage.listener;

import com.renviza.www.onlinemanage.manage.PluginDataManage;
import com.renviza.www.onlinemanage.util.Tools;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuitListener implements Listener {
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e){
        Player player = e.getPlayer();
        Tools.setPlayerTime(player, PluginDataManage.joinTime.get(player));
        PluginDataManage.joinTime.remove(player);
    }
}
