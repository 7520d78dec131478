/*
 * Plugin entry point that sets up the online-time and reward features. On enable it saves the
 * default config and registers the PlaceholderAPI expansion when that plugin is present. It then
 * registers five listeners and starts a once-per-second async check that calls reset() at minute 3
 * of the configured hour. It creates the userinfo and kitinfo tables when they are missing, and
 * can schedule reward commands by rank. Subcommands are sent by reflection to same-named methods
 * of CommandManage. reset() empties both tables and re-seeds PluginDataManage.joinTime, the
 * per-player map that the GUIs read.
 */
package com.renviza.www.onlinemanage;

import com.renviza.www.onlinemanage.listener.PlayerClickKit;
import com.renviza.www.onlinemanage.listener.PlayerClickRank;
import com.renviza.www.onlinemanage.listener.PlayerJoinListener;
import com.renviza.www.onlinemanage.listener.PlayerMoveListener;
import com.renviza.www.onlinemanage.listener.PlayerQuitListener;
import com.renviza.www.onlinemanage.manage.CommandManage;
import com.renviza.www.onlinemanage.manage.ConfigManage_gui;
import com.renviza.www.onlinemanage.manage.PAPIHooker;
import com.renviza.www.onlinemanage.manage.PluginDataManage;
import com.renviza.www.onlinemanage.util.ConnectionFactory;
import com.renviza.www.onlinemanage.util.Tools;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public final class OnlineManage extends JavaPlugin {

	/**
	 * Receiver for the reflective subcommand calls in onCommand; each matching public method of
	 * CommandManage is invoked on this instance with (sender, args).
	 */
	public CommandManage cmdManage = new CommandManage();
	/**
	 * Set first thing in onEnable so the GUI classes can reach the config through
	 * OnlineManage.main; it is null until the plugin is enabled.
	 */
	public static OnlineManage main;

	@Override
	public void onEnable() {
		
		main = this;

		// The bundled default is copied only when config.yml is absent, so an existing file is
		// left alone.
		if (!new File(this.getDataFolder(),"config.yml").exists()) {

			this.saveDefaultConfig();
		}

		StringBuffer bufferStart = new StringBuffer();
		StringBuffer bufferEnd = new StringBuffer();
		// Builds two 40-character banners, one logged at the start of startup and one at the end;
		// each character is a space with a random colour code digit from 1 to 8 plus bold and
		// underline codes.
		for (int i = 0; i < 40; i++) {
			bufferStart.append("§" + (new Random().nextInt(8) + 1) + "§l§n ");
			bufferEnd.append("§" + (new Random().nextInt(8) + 1) + "§l§n ");
		}

		getLogger().info(bufferStart.toString());

		// The placeholder expansion is registered only when PlaceholderAPI is loaded, so the
		// plugin still starts without it.
		if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI")!=null){

			new PAPIHooker().register();
			getLogger().info("§aPAPI变量启动成功");
		}


		this.getServer().getPluginManager().registerEvents(new PlayerClickRank(), this);
		this.getServer().getPluginManager().registerEvents(new PlayerClickKit(), this);
		this.getServer().getPluginManager().registerEvents(new PlayerJoinListener(), this);
		this.getServer().getPluginManager().registerEvents(new PlayerQuitListener(), this);
		this.getServer().getPluginManager().registerEvents(new PlayerMoveListener(), this);

		ConfigManage_gui.saveAllConfig();


		// 每秒检查一次，在设定小时的第3分钟前10秒内重置数据
		BukkitRunnable runnable = new BukkitRunnable() {

			@Override
			public void run() {

				try {

					Date date = new Date();

					// The Date getters use the server's local time zone; with time set to 4 the
					// check passes from 04:03:00 through 04:03:09.
					if (date.getHours() == getConfig().getInt("time") && date.getSeconds()<10 && date.getMinutes() == 3) {

						reset();
						getLogger().info("正在刷新所有玩家的在线时间和礼包领取！");
					}

				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		};

		int hour = this.getConfig().getInt("time");

		Date date = new Date();

		int nowHour = date.getHours();

		long time;
		// When the configured hour has already come today, one day (86,400,000 ms) is added to
		// Tools.getResetTime(); the result only feeds the countdown message, because the timer
		// itself polls every second.
		if (nowHour >= hour) {

			time = Tools.getResetTime()+1000*60*60*24;

		} else {

			time = Tools.getResetTime();
		}
		long needTime = (time-date.getTime())/1000;
		// Delay 0 and period 20 ticks, so the check runs about once per second off the main
		// thread.
		runnable.runTaskTimerAsynchronously(this, 0, 20);

		// Splits the seconds into hours, minutes and seconds, e.g. 5000 s gives 1 hour, 23
		// minutes, 20 seconds.
		long needHour = needTime/60/60;
		long needMinute = (needTime-(needHour*60*60))/60;
		long needSecond = needTime%60;
		getLogger().info("§a下次刷新时间: "+needHour+"小时"+needMinute+"分钟"+needSecond+"秒");

		// 开始检测table
		Connection conn = ConnectionFactory.getConnection();
		DatabaseMetaData meta = null;
		try {

			meta = conn.getMetaData();
			// Lists only the base tables in the schema whose name matches mysql.user, so tables in
			// other schemas are not seen.
			ResultSet rs = meta.getTables(null, this.getConfig().getString("mysql.user"), null, new String[] { "TABLE" });
			List<String> table = new ArrayList<String>();

			while (rs.next()) {
				table.add(rs.getString("TABLE_NAME"));
			}



			// Each table is created only if missing; userinfo keys rows by name, while kitinfo has
			// no key, so one name can hold several kit rows.
			if (!table.contains("userinfo")) {

				System.out.println("§a未检测到userinfo表，已自动创建");



				PreparedStatement ps = conn.prepareStatement("create table userinfo(name varchar(100) primary key,time int)");

				ps.executeUpdate();


			} 
			if (!table.contains("kitinfo")) {

				System.out.println("§a未检测到kitinfo表,已自动创建");

				PreparedStatement ps = conn.prepareStatement("create table kitinfo(name varchar(100),kit varchar(100))");

				ps.executeUpdate();

			}

		} catch (SQLException e) {

			e.printStackTrace();
		}

		getLogger().info("§a插件初始化成功，定制插件联系QQ: 100000000");
		getLogger().info(bufferEnd.toString());

		// Rewards are scheduled only when a command section exists and excute, the period in
		// seconds, is nonzero.
		if ((getConfig().get("command") != null) && (getConfig().getInt("excute") != 0)) {

			BukkitRunnable rewardRunnable = new BukkitRunnable() {

				@Override
				public void run() {

					// Ranks are read from command.1 upward, and the loop stops at the first
					// missing number, so the keys must be contiguous; at most ranks 1 to 999 are
					// served.
					for (int i = 1;i<1000;i++) {

						if (getConfig().get("command."+i)!=null) {

							Player player = Bukkit.getPlayer(Tools.getPlayerNameByRank(i));

							if (player!=null) {

								if (player.isOnline()) {

									List<String> commands = getConfig().getStringList("command."+i);

									// The commands go to a synchronous task because this loop runs
									// asynchronously; %player% in each command is replaced with
									// the ranked player's name.
									BukkitRunnable runnable = new BukkitRunnable() {

										@Override
										public void run() {

											for (int j = 0;j<commands.size();j++) {

												Bukkit.dispatchCommand(Bukkit.getConsoleSender(), commands.get(j).replace("%player%", player.getName()));
											}
										}
									};
									runnable.runTask(OnlineManage.this);
								}
							}

						} else {

							break;
						}
					}
				}
			};
			// Converts seconds to ticks: excute 300 gives 6000 ticks, one run every five minutes,
			// with the first run immediately.
			rewardRunnable.runTaskTimerAsynchronously(this, 0L, getConfig().getInt("excute")*20);
		}

	}

	public void onDisable() {


	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

		// The arguments are lowercased first, so only CommandManage methods with lowercase names
		// can ever match.
		if (args.length>0) {

			for (int i=0;i<args.length;i++) {

				args[i] = args[i].toLowerCase();
			}

			Method[] methods = CommandManage.class.getMethods();

			// reload is the only subcommand that a non-player sender may run; all others need a
			// Player.
			if (!args[0].equals("reload")) {

				if (!(sender instanceof Player)) {

					sender.sendMessage("只有玩家可以执行！");

					return true;
				}
			}

			// 通过反射调用CommandManage中与子命令同名的方法
			for (Method method : methods) {

				if (args[0].equals(method.getName())) {

					try {
						method.invoke(cmdManage, sender, args);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				}
			}

		} else {

			// With no arguments, the command list is shown instead.
			PluginDataManage.showCommands(sender);
		}

		return true;
	}


	/**
	 * Deletes every row of both tables, then seeds PluginDataManage.joinTime with
	 * Tools.getPlayerTime for each online player. It also closes any open reward GUI (a title
	 * containing 在线奖励, as KitGui sets it), so reopening the GUI shows the reset state.
	 */
	public static void reset() throws SQLException {

		Connection conn = ConnectionFactory.getConnection();
		PreparedStatement ps = null;
		PreparedStatement ps2 = null;
		try {

			ps = conn.prepareStatement("delete from userinfo");
			ps.execute();
			ps2 = conn.prepareStatement("delete from kitinfo");
			ps2.execute();

			Collection<? extends Player> coll = Bukkit.getOnlinePlayers();

			if (coll.size()>0) {

				Iterator<? extends Player> iter = coll.iterator();
				while (iter.hasNext()) {

					Player player = iter.next();

					long oldTime = Tools.getPlayerTime(player);

					PluginDataManage.joinTime.put(player, oldTime);


					InventoryView inv = player.getOpenInventory();
					if (inv != null && inv.getTitle() != null && inv.getTitle().contains("在线奖励")) {

						player.closeInventory();
					}
				}
			}

		} catch (SQLException e) {

			e.printStackTrace();

		} finally {

			ps.close();
		}
	}
}
