/*
 * Keeps the state shared by the listeners, commands and placeholders: which players have timer
 * tasks running, and each tracked player's online seconds. Both use synchronized wrappers because
 * async timer tasks update them while main-thread events read them.
 */
package com.renviza.www.onlinemanage.manage;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PluginDataManage {
    public static Set<Player> startJiShi = Collections.synchronizedSet(new HashSet<>());//防止重复计时
    public static Map<Player, Long> joinTime = Collections.synchronizedMap(new HashMap<>());//玩家在线时间(秒)

    //展示此插件所有指令
    public static void showCommands(CommandSender sender) {
        sender.sendMessage("§a-------------------");
        sender.sendMessage("§b/online me  查看在线时间");
        sender.sendMessage("§b/online gui 打开排行GUI");
        sender.sendMessage("§b/online kit 领取在线时间奖励");
        sender.sendMessage("§b/online reload 重载插件");
        sender.sendMessage("§b/online reset 手动刷新");
        sender.sendMessage("§a-------------------");
    }
}
