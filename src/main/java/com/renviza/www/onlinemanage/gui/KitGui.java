/*
 * Builds and opens the reward GUI for one player, using the GUI config. First it places decorative
 * items from the defaultItem section, then one item per entry under kits. For each kit the item's
 * id and lore come from its state: claimed, not yet reached, or claimable. A kit is claimed when
 * Tools.selectPlayerKit is true, and its time is compared with the player's joinTime. Configured
 * slots are 1-based, and ids use the "id" or "id:data" form parsed by the plugin's ItemStack.
 */
package com.renviza.www.onlinemanage.gui;

import com.renviza.www.onlinemanage.ItemStack;
import com.renviza.www.onlinemanage.manage.ConfigManage_gui;
import com.renviza.www.onlinemanage.manage.PluginDataManage;
import com.renviza.www.onlinemanage.util.Tools;

import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.meta.ItemMeta;

public class KitGui {

	public static void open(Player player) {


		// The row count comes from the size key, e.g. size 3 gives 27 slots; the reset closes this
		// GUI by matching on its title.
		Inventory inv = Bukkit.createInventory(null, ConfigManage_gui.config.getInt("size")*9,"§a在线奖励");

		if (ConfigManage_gui.config.get("defaultItem") != null) {

			// Each child key supplies a name, an id, a 1-based slot and lore lines; the slot is
			// shifted down by one when the item is placed.
			ConfigurationSection section = (ConfigurationSection) ConfigManage_gui.config.get("defaultItem");

			Iterator<String> iter = section.getKeys(false).iterator();

			while (iter.hasNext()) {
				String kitKey = iter.next();

				String name = section.getString(kitKey+".name");
				String id = section.getString(kitKey+".id");
				int slot = section.getInt(kitKey+".slot");
				List<String> lores = section.getStringList(kitKey+".lores");

				ItemStack item = new ItemStack(id);

				ItemMeta im = item.getItemMeta();
				System.out.println(im);

				im.setDisplayName(name);
				im.setLore(lores);
				item.setItemMeta(im);
				inv.setItem(slot-1, item);
			}

		}

		if (ConfigManage_gui.config.get("kits") != null) {

			ConfigurationSection section = (ConfigurationSection) ConfigManage_gui.config.get("kits");

			Iterator<String> iter = section.getKeys(false).iterator();

			while (iter.hasNext()) {

				String kitKey = iter.next();

				String name = section.getString(kitKey+".name");
				int time = section.getInt(kitKey+".time");
				String canid = section.getString(kitKey+".canid");
				String noid = section.getString(kitKey+".noid");
				String alwaysId = section.getString(kitKey+".alwaysId");
				int slot = section.getInt(kitKey+".slot");

				// Starts as type 1 only as a base; the id and data shown are set by setTypeId in
				// the branch below.
				ItemStack item = new ItemStack("1");

				ItemMeta im = item.getItemMeta();

				im.setDisplayName(name);

				// A kit the player has already claimed always shows alwaysId and lores-alwaysid,
				// whatever the time.
				if (Tools.selectPlayerKit(player,kitKey)) {

					List<String> lores = section.getStringList(kitKey+".lores-alwaysid");
					im.setLore(lores);
					item.setTypeId(alwaysId);

				} else {

					// joinTime is in seconds and time is in minutes: 1800 s is 30 minutes, so a
					// kit with time 60 still shows noid, and at 3600 s it switches to canid.
					if ((PluginDataManage.joinTime.get(player)/60)<time) {

						List<String> lores = section.getStringList(kitKey+".lores-noid");
						im.setLore(lores);
						item.setTypeId(noid);

					} else {

						List<String> lores = section.getStringList(kitKey+".lores-canid");
						im.setLore(lores);
						item.setTypeId(canid);
					}
				}

				item.setItemMeta(im);

				inv.setItem(slot-1, item);
			}

		}

		player.openInventory(inv);

	}
}
