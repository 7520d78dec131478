/*
 * Exposes placeholders under the identifier Online through PlaceholderAPI. rank_N gives the name
 * of the player at rank N, time gives the requester's tracked online time, and nowrank gives their
 * position among currently tracked players.
 */
package com.renviza.www.onlinemanage.manage;

import com.renviza.www.onlinemanage.util.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class PAPIHooker extends PlaceholderExpansion {
    @Override
    public boolean canRegister() {
        return true;
    }

    @Override
    public String getIdentifier() {
        return "Online";
    }

    @Override
    public String getPlugin() {
        return "OnlineManage";
    }

    @Override
    public String getAuthor() {
        return "ExampleDev";
    }

    @Override
    public String getVersion() {
        return "1.0.0";
    }

    @Override
    public String onRequest(OfflinePlayer offlinePlayer, String params) {
        int number =0;
        Player player = offlinePlayer.getPlayer();
        // For "rank_3" the number becomes 3; a non-numeric suffix makes parseInt throw.
        if (params.contains("rank_")) { number = Integer.parseInt(params.replace("rank_", ""));}
        // Removing the number's digits turns "rank_3" into "rank_" for the switch. For other
        // params number stays 0, so any 0 characters are stripped.
        params = params.replace(number+"", "");
        switch (params.toLowerCase()) {
            case "rank_":{
                return Tools.getPlayerNameByRank(number);
            }
            case "time": {
                return PluginDataManage.joinTime.containsKey(player) ? PluginDataManage.joinTime.get(player) / 60 + "分钟" + PluginDataManage.joinTime.get(player) % 60 + "秒" : "§4错误";
            }
            case "nowrank": {
                // 把entrySet转成list
                List<Map.Entry<Player, Long>> list = new ArrayList<>(PluginDataManage.joinTime.entrySet());
                // 通过比较器实现比较排序
                Collections.sort(list, new Comparator<Map.Entry<Player, Long>>() {
                    @Override
                    public int compare(Map.Entry<Player, Long> o1, Map.Entry<Player, Long> o2) {
                        // Larger totals sort first, so the longest-online player is rank 1.
                        return (int) (o2.getValue() - o1.getValue());
                    }
                });
                int rank = 1;
                // Ranks count only players in joinTime, and matching is by name; a requester not
                // in the map gets the error text.
                for (Map.Entry<Player, Long> entry : list) {
                    Player player2 = entry.getKey();
                    if (player2.getName().equals(player.getName())) {
                        return rank+"";
                    }
                    rank+=1;
                }
                return "§4错误";
            }
            default:{
                return "不正确";
            }
        }
    }
}
