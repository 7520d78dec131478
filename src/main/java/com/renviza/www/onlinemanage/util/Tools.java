/*
 * Static helpers for the plug-in's stored data and ranking: a player's saved online seconds in the
 * userinfo table, claimed kits in the kitinfo table (both keyed by player name), a ranking built
 * from PluginDataManage.joinTime, and today's refresh instant. Each database helper prepares its
 * statement on ConnectionFactory.getConnection() and closes it through try-with-resources. An
 * SQLException is printed and becomes a default result: 0, false, or nothing written.
 */
package com.renviza.www.onlinemanage.util;

import com.renviza.www.onlinemanage.OnlineManage;
import com.renviza.www.onlinemanage.manage.PluginDataManage;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

public class Tools {

	// 玩家已保存的在线时间(秒)，没有记录时为0
	public static long getPlayerTime(Player player) {

		try (PreparedStatement ps = ConnectionFactory.getConnection().prepareStatement("select time from userinfo where name=?")) {

			ps.setString(1, player.getName());
			ResultSet rs = ps.executeQuery();

			if (rs.next()) {

				return rs.getLong("time");
			}

		} catch (SQLException e) {

			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * Writes time as the whole new total rather than adding to what is stored, so callers must
	 * pass the full seconds.
	 */
	public static void setPlayerTime(Player player, long time) {

		try (PreparedStatement ps = ConnectionFactory.getConnection().prepareStatement("replace into userinfo(name,time) values(?,?)")) {

			ps.setString(1, player.getName());
			ps.setLong(2, time);
			ps.executeUpdate();

		} catch (SQLException e) {

			e.printStackTrace();
		}
	}

	// 玩家是否已领取该礼包
	public static boolean selectPlayerKit(Player player, String kit) {

		try (PreparedStatement ps = ConnectionFactory.getConnection().prepareStatement("select kit from kitinfo where name=? and kit=?")) {

			ps.setString(1, player.getName());
			ps.setString(2, kit);

			return ps.executeQuery().next();

		} catch (SQLException e) {

			e.printStackTrace();
		}

		return false;
	}

	/**
	 * True only when the insert reports exactly one changed row; an insert that throws is printed
	 * and gives false.
	 */
	public static boolean addPlayerKit(Player player, String kit) {

		try (PreparedStatement ps = ConnectionFactory.getConnection().prepareStatement("insert into kitinfo(name,kit) values(?,?)")) {

			ps.setString(1, player.getName());
			ps.setString(2, kit);

			return ps.executeUpdate() == 1;

		} catch (SQLException e) {

			e.printStackTrace();
		}

		return false;
	}

	// 在线时间第rank名的玩家，没有时为"无"
	public static String getPlayerNameByRank(int rank) {

		// Sorts a copy of the live map, largest time first, so rank 1 is index 0. For example, Bob
		// at 9000 and Carl at 6000 give rank 1 Bob, rank 2 Carl and rank 3 "无".
		List<Map.Entry<Player, Long>> list = new ArrayList<>(PluginDataManage.joinTime.entrySet());
		list.sort((o1, o2) -> Long.compare(o2.getValue(), o1.getValue()));

		return rank > 0 && rank <= list.size() ? list.get(rank - 1).getKey().getName() : "无";
	}

	// 今天刷新的时间(毫秒)：config.yml中time设定的小时的第3分钟
	public static long getResetTime() {

		// Keeps today's date, so once that hour has passed the result lies in the past. For
		// example, time 0 gives today at 00:03:00.000.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, OnlineManage.main.getConfig().getInt("time"));
		calendar.set(Calendar.MINUTE, 3);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		return calendar.getTimeInMillis();
	}
}
