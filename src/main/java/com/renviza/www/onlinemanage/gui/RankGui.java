/*
 * Opens a 54-slot ranking of online time, with one item per ranked player built from the rankGui
 * id, name and lores config. The placeholders <player>, <time> and <rank> are filled in, and time
 * comes from PluginDataManage.joinTime in seconds. After opening, an async timer rebuilds the
 * contents every second while the viewer stays online with the ranking open, and cancels itself
 * otherwise.
 */
package com.renviza.www.onlinemanage.gui;

import com.renviza.www.onlinemanage.OnlineManage;
import com.renviza.www.onlinemanage.manage.PluginDataManage;
import com.renviza.www.onlinemanage.util.Tools;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class RankGui {

	public static void open(Player player) {

		Inventory inv = Bukkit.createInventory(null, 54, "§a在线时间排行榜");

		for (int i = 1;i<=54;i++) {

			// Ranks fill the slots in order, and the first rank whose name is 无 ends the listing;
			// a ranked player who is not online is skipped, leaving that slot empty.
			if (!Tools.getPlayerNameByRank(i).equals("无")) {

				Player player2 = Bukkit.getPlayer(Tools.getPlayerNameByRank(i));
				if (player2 == null) {

					continue;
				}
				// Seconds become text, e.g. 125 becomes 2分钟5秒.
				String time = PluginDataManage.joinTime.get(player2)/60+"分钟"+PluginDataManage.joinTime.get(player2)%60+"秒";

				ItemStack item = new ItemStack(OnlineManage.main.getConfig().getInt("rankGui.id"));
				ItemMeta im = item.getItemMeta();
				im.setDisplayName(OnlineManage.main.getConfig().getString("rankGui.name").replace("<player>", player2.getName()).replace("<time>", time).replace("<rank>", i+""));
				// A fresh list is read from the config on each item and rewritten in place, line
				// by line, before it is set on the meta.
				List<String> lores = OnlineManage.main.getConfig().getStringList("rankGui.lores");
				for (int j = 0;j<lores.size();j++) {

					String old = lores.get(j);

					lores.set(j,old.replace("<player>", player2.getName()).replace("<time>", time).replace("<rank>", i+""));
				}

				im.setLore(lores);

				item.setItemMeta(im);

				inv.setItem(i-1, item);

			} else {

				break;
			}
		}

		player.openInventory(inv);

		BukkitRunnable runnable = new BukkitRunnable() {

			@Override
			public void run() {

				InventoryView view = player.getOpenInventory();
				if (!player.isOnline() || view == null || view.getTitle() == null || !view.getTitle().contains("在线时间排行榜")) {

					// cancel() stops only later runs; the title checks below keep this final pass
					// from writing into another open inventory.
					cancel();
				}

				if (player.isOnline()) {

					if (player.getOpenInventory() != null) {

						InventoryView inv = player.getOpenInventory();

						String title = inv.getTitle();

						if (title != null) {

							if (title.contains("在线时间排行榜")) {

								for (int i = 1;i<=54;i++) {

									// Each slot is emptied with type 0 before it is rebuilt, so a
									// player who dropped out or went offline loses their item. The
									// slot for the first 无 rank is cleared too, before the loop
									// breaks.
									inv.setItem(i-1, new ItemStack(0));

									if (Tools.getPlayerNameByRank(i).equals("无")) {

										break;
									}

									Player player2 = Bukkit.getPlayer(Tools.getPlayerNameByRank(i));
									if (player2 == null) {

										continue;
									}
									String time = PluginDataManage.joinTime.get(player2)/60+"分钟"+PluginDataManage.joinTime.get(player2)%60+"秒";

									ItemStack item = new ItemStack(OnlineManage.main.getConfig().getInt("rankGui.id"));
									ItemMeta im = item.getItemMeta();
									im.setDisplayName(OnlineManage.main.getConfig().getString("rankGui.name").replace("<player>", player2.getName()).replace("<time>", time).replace("<rank>", i+""));
									List<String> lores = OnlineManage.main.getConfig().getStringList("rankGui.lores");
									for (int j = 0;j<lores.size();j++) {

										String old = lores.get(j);

										lores.set(j,old.replace("<player>", player2.getName()).replace("<time>", time).replace("<rank>", i+""));
									}

									im.setLore(lores);

									item.setItemMeta(im);

									inv.setItem(i-1, item);
								}
							}
						}
					}
				}
			}
		};

		// Starts at once and repeats every 20 ticks, about once per second.
		runnable.runTaskTimerAsynchronously(OnlineManage.main, 0L, 20L);
	}
}
