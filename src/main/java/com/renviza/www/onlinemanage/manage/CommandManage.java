/*
 * Implements the /online subcommands. Each acts only when called with exactly one argument (and,
 * for reload and reset, by an operator who is a player); otherwise it shows the command list. They
 * read the shared joinTime map or open the kit and ranking menus.
 */
package com.renviza.www.onlinemanage.manage;

import com.renviza.www.onlinemanage.OnlineManage;
import com.renviza.www.onlinemanage.gui.KitGui;
import com.renviza.www.onlinemanage.gui.RankGui;

import java.sql.SQLException;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandManage {
    public void me(CommandSender sender, String[] args) {
        if (args.length == 1 && sender instanceof Player) {
            // Seconds are split into whole minutes and a remainder, so 125 tracked seconds shows
            // as 2 minutes 5 seconds.
            sender.sendMessage("§a在线时间: "+ PluginDataManage.joinTime.get(sender)/60+"分钟"+ PluginDataManage.joinTime.get(sender)%60+"秒");
        }else {
            PluginDataManage.showCommands(sender);
        }
    }

    public void reload(CommandSender sender, String[] args) {
        if (sender.isOp() && args.length == 1 && sender instanceof Player){
            // Reloads gui.yml from disk, so kit changes apply on the next kit menu click without a
            // restart.
            ConfigManage_gui.saveAllConfig();
            sender.sendMessage("已刷新GUI配置，若要更新主要参数(config.yml),请重启服务器");
        }else {
            PluginDataManage.showCommands(sender);
        }
    }

    public void reset(CommandSender sender, String[] args) {
        if (sender.isOp() && args.length == 1 && sender instanceof Player) {
            try {
                OnlineManage.reset();
                sender.sendMessage("刷新成功！");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }else {
            PluginDataManage.showCommands(sender);
        }
    }

    public void kit(CommandSender sender, String[] args) {
        if (args.length == 1 && sender instanceof Player) {
            KitGui.open((Player) sender);
        }else {
            PluginDataManage.showCommands(sender);
        }
    }

    public void gui(CommandSender sender, String[] args) {
        if (args.length == 1 && sender instanceof Player) {
            RankGui.open((Player) sender);
        }else {
            PluginDataManage.showCommands(sender);
        }
    }
}
