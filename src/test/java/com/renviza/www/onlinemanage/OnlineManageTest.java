/*
 * Runs the plug-in end to end on the server that ServerTest starts with the default config. Each
 * test seeds MySQL rows, types join, cmd, click, look, wait and papi lines, then checks the
 * printed text, the table contents or PluginDataManage.joinTime. The tables are dropped only once,
 * at start, so each test uses player names that no other test uses. ServerTest's @After quits
 * every player between tests.
 */
package com.renviza.www.onlinemanage;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renviza.www.onlinemanage.manage.PluginDataManage;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.junit.BeforeClass;
import org.junit.Test;

public class OnlineManageTest extends ServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        start(null);
    }

    @Test
    public void startWritesConfigsCreatesTablesAndLogsTheNextRefresh() throws Exception {
        assertTrue(new File(data, "config.yml").isFile());
        assertTrue(new File(data, "gui.yml").isFile());
        // Both plug-in tables must exist in the test schema once startup is done.
        assertEquals(2, number("select count(*) from information_schema.tables where table_schema='test' and table_name in ('userinfo','kitinfo')"));
        assertShows(started, "插件初始化成功");
        Matcher left = Pattern.compile("下次刷新时间: (\\d+)小时(\\d+)分钟(\\d+)秒").matcher(started);
        assertTrue(started, left.find());
        Calendar next = Calendar.getInstance(); // time: 0 in config.yml, so tomorrow at 0:03
        next.add(Calendar.DAY_OF_MONTH, 1);
        next.set(Calendar.HOUR_OF_DAY, 0);
        next.set(Calendar.MINUTE, 3);
        next.set(Calendar.SECOND, 0);
        // Seconds from now until tomorrow at 0:03. The 30-second tolerance absorbs the time
        // between the log line and this check.
        long expected = (next.getTimeInMillis() - System.currentTimeMillis()) / 1000;
        // Converts the logged hours, minutes and seconds to seconds, so 1, 2 and 3 give 3723.
        long logged = Long.parseLong(left.group(1)) * 3600 + Long.parseLong(left.group(2)) * 60 + Long.parseLong(left.group(3));
        assertTrue(logged + " for " + expected, Math.abs(expected - logged) < 30);
    }

    @Test
    public void onlineTimeGrowsIsStoredAndGoesOnAfterQuitAndJoin() throws Exception {
        // Dave starts at 100 stored seconds. After 5.5 s online the row must reach at least 104,
        // which shows the time is saved while the player is online, not only on quit.
        sql("insert into userinfo values('Dave', 100)");
        type("join Dave", "wait 5.5");
        long stored = number("select time from userinfo where name='Dave'");
        assertTrue("stored " + stored, stored >= 104);
        type("quit Dave", "wait 1.1");
        long atQuit = number("select time from userinfo where name='Dave'");
        assertTrue(atQuit >= stored);
        type("join Dave");
        // After a rejoin, the tracked time resumes from the stored value instead of restarting at
        // zero.
        assertTrue(PluginDataManage.joinTime.get(Bukkit.getPlayer("Dave")) >= atQuit);
    }

    @Test
    public void onlineAloneListsTheCommandsAndTheConsoleGetsNoPlayerCommand() {
        assertShows(type("cmd console online"), "[console] §b/online me  查看在线时间", "[console] §b/online reset 手动刷新");
        assertShows(type("cmd console online me"), "[console] 只有玩家可以执行！");
    }

    @Test
    public void meShowsMinutesAndSeconds() throws Exception {
        // 125 seconds shows as 2 minutes 5 seconds. The regex also accepts 6 because a second may
        // pass before the command runs.
        sql("insert into userinfo values('Eve', 125)");
        String shown = type("join Eve", "cmd Eve online me");
        assertTrue(shown, shown.matches("(?s).*\\[Eve\\] §a在线时间: 2分钟[56]秒.*"));
    }

    @Test
    public void guiRanksTheOnlinePlayersByTimeCancelsClicksAndStopsRefreshingWhenClosed() throws Exception {
        // Bob's 9000 s (150 minutes) ranks above Carl's 6000 s (100 minutes), in slots 0 and 1.
        sql("insert into userinfo values('Carl', 6000), ('Bob', 9000)");
        String shown = type("join Carl", "join Bob", "cmd Carl online gui", "wait 0.2", "look Carl", "click Carl 0");
        assertShows(shown, "0: 397 §e第1名 §aBob [§b在线时间: 150分钟", "1: 397 §e第2名 §aCarl [§b在线时间: 100分钟", "click cancelled");
        ScheduledThreadPoolExecutor scheduler = (ScheduledThreadPoolExecutor) Bukkit.scheduler;
        type("cmd Carl online kit", "wait 5.2"); // by now the tasks of the players who quit before have ended
        scheduler.purge();
        // Baseline of queued plus running scheduler tasks, taken after earlier screens' tasks have
        // ended.
        int pending = scheduler.getQueue().size() + scheduler.getActiveCount();
        type("cmd Carl online gui", "cmd Carl online kit", "wait 1.2");
        scheduler.purge();
        // Reopening the ranking and then switching to the kit screen must leave the count
        // unchanged, so the ranking's repeating refresh has to stop when its screen closes.
        assertEquals("the ranking's refresh outlives its screen", pending, scheduler.getQueue().size() + scheduler.getActiveCount());
    }

    @Test
    public void kitShowsEachKitInItsStateBesideTheDecorations() throws Exception {
        // Fay's 700 s is past ten minutes, so slot 11 is claimable while the hour kit in slot 13
        // stays locked. Gus's kitinfo row makes his slot 13 show as claimed, with data value 5.
        sql("insert into userinfo values('Fay', 700)");
        sql("insert into kitinfo values('Gus', 'kit2')");
        assertShows(type("join Fay", "cmd Fay online kit", "look Fay"), "0: 160:7 §7在线奖励 [§7在线越久，奖励越多]",
                "11: 54 §a十分钟礼包 [§a点击领取]", "13: 166 §b一小时礼包 [§c在线60分钟后可领取]");
        assertShows(type("join Gus", "cmd Gus online kit", "look Gus"), "13: 160:5 §b一小时礼包 [§7已领取]");
    }

    @Test
    public void clickClaimsAKitOnceWhenTheTimeIsEnough() throws Exception {
        // Hal has no stored time, so his claim in slot 11 is refused.
        assertShows(type("join Hal", "cmd Hal online kit", "click Hal 11"), "[Hal] 在线时间不足");
        sql("insert into userinfo values('Ivy', 700)");
        assertShows(type("join Ivy", "cmd Ivy online kit", "click Ivy 11", "look Ivy"), "console ran: give Ivy 264 1", "11: 160:5 §a十分钟礼包 [§7已领取]");
        // The claim adds exactly one kitinfo row, and the second click is then refused.
        assertEquals(1, number("select count(*) from kitinfo where name='Ivy' and kit='kit1'"));
        assertShows(type("click Ivy 11"), "[Ivy] 你已经领取过该礼包");
    }

    @Test
    public void reloadByAnOpReadsGuiYmlAgain() throws Exception {
        Path gui = new File(data, "gui.yml").toPath();
        byte[] original = Files.readAllBytes(gui);
        // Renames the ten-minute kit in gui.yml. Non-op Kim only gets the usage line, while op
        // Jay's reload shows the new name. The file is then restored and reloaded so later tests
        // see the original names.
        Files.write(gui, new String(original, UTF_8).replace("§a十分钟礼包", "§a改名礼包").getBytes(UTF_8));
        assertShows(type("cmd Kim online reload"), "[Kim] §b/online reload 重载插件");
        assertShows(type("op Jay", "join Jay", "cmd Jay online reload", "cmd Jay online kit", "look Jay"), "[Jay] 已刷新GUI配置", "11: 166 §a改名礼包");
        Files.write(gui, original);
        type("cmd Jay online reload");
    }

    @Test
    public void resetByAnOpEmptiesTheTablesAndTheTimes() throws Exception {
        sql("insert into userinfo values('Lee', 500)");
        sql("insert into kitinfo values('Lee', 'kit1')");
        assertShows(type("join Mia", "cmd Mia online reset"), "[Mia] §b/online reset 手动刷新");
        assertShows(type("op Lee", "join Lee", "cmd Lee online kit", "wait 0.3", "cmd Lee online reset"), "Lee closes §a在线奖励", "[Lee] 刷新成功！");
        assertEquals(0, number("select count(*) from kitinfo"));
        // Rows of at most 5 seconds may remain, since online players can be saved again right
        // after the reset.
        assertEquals(0, number("select count(*) from userinfo where time > 5"));
        assertTrue(PluginDataManage.joinTime.get(Bukkit.getPlayer("Lee")) < 5);
    }

    @Test
    public void placeholdersAnswerFromTheTrackedTimes() throws Exception {
        // Quin's 3000 s shows as 50 minutes and ranks second behind Pat. No third player gives
        // "无". The seconds may read 0 to 2 as time passes.
        sql("insert into userinfo values('Pat', 7000), ('Quin', 3000)");
        String shown = type("join Pat", "join Quin", "papi Quin %Online_time% %Online_nowrank% %Online_rank_1% %Online_rank_2% %Online_rank_3%");
        assertTrue(shown, shown.matches("(?s).*50分钟[0-2]秒 2 Pat Quin 无.*"));
    }
}
