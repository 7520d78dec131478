package com.renviza.www.onlinemanage;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.After;

/** Starts the plug-in on the stand-in server as the README's start does, types lines to it and reads what it prints. */
public abstract class ServerTest {

    /**
     * Shared by all tests in the run. type() reads only what was added after it began.
     */
    static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    static Connection db;
    static File data;
    static String started;

    /** Drops the plug-in's tables, writes config.yml when one is given, and starts a server in a new folder. */
    static void start(String config) throws Exception {
        // Needs a MySQL server at localhost:3306 with a database named test.
        db = DriverManager.getConnection("jdbc:mysql://localhost:3306/test", "root", "");
        // Dropping the tables makes each start begin empty. The plug-in creates them again, as
        // OnlineManageTest checks.
        sql("drop table if exists userinfo");
        sql("drop table if exists kitinfo");
        File server = Files.createTempDirectory("server").toFile();
        data = new File(server, "plugins/OnlineManage");
        // With no config given, the plug-in writes its own config.yml.
        if (config != null) {
            data.mkdirs();
            Files.write(new File(data, "config.yml").toPath(), config.getBytes(UTF_8));
        }
        // Redirecting output before the start makes the startup log land in printed.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        Server.start(server);
        started = printed.toString("UTF-8");
    }

    /** What the server printed while it ran these typed lines. */
    static String type(String... lines) {
        int from = printed.size();
        for (String line : lines) {
            Server.run(line);
        }
        byte[] bytes = printed.toByteArray();
        return new String(bytes, from, bytes.length - from, UTF_8);
    }

    static void sql(String statement) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement(statement)) {
            ps.execute();
        }
    }

    static long number(String query) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement(query); ResultSet rs = ps.executeQuery()) {
            // -1 means the query gave no row.
            return rs.next() ? rs.getLong(1) : -1;
        }
    }

    static void assertShows(String output, String... parts) {
        for (String part : parts) {
            assertTrue("no " + part + " in:\n" + output, output.contains(part));
        }
    }

    /**
     * Only the players leave after each test. The table rows stay.
     */
    @After
    public void quitEveryone() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            type("quit " + player.getName());
        }
    }
}
