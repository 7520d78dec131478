/*
 * Keeps one shared JDBC connection, opened from the mysql.* keys of OnlineManage.main's config and
 * opened again whenever the field is null or closed; the method is synchronized so concurrent
 * callers never open two at once.
 */
package com.renviza.www.onlinemanage.util;

import com.renviza.www.onlinemanage.OnlineManage;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.bukkit.configuration.file.FileConfiguration;

public class ConnectionFactory {

	private static Connection conn;

	// 连接config.yml中mysql配置的数据库，连接关闭后重新连接
	public static synchronized Connection getConnection() {

		try {

			if (conn == null || conn.isClosed()) {

				FileConfiguration config = OnlineManage.main.getConfig();
				String url = "jdbc:mysql://" + config.getString("mysql.host") + ":" + config.getInt("mysql.port") + "/" + config.getString("mysql.database");
				conn = DriverManager.getConnection(url, config.getString("mysql.user"), config.getString("mysql.password"));
			}

		} catch (SQLException e) {

			e.printStackTrace();
		}

		// After a failed open this returns whatever was held before: null, or the closed
		// connection.
		return conn;
	}
}
