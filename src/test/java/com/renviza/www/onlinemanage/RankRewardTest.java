/*
 * Starts the server with config.yml's excute switched from 0 to 1, then checks that rank rewards
 * run as console commands. Nia, whose 900 stored seconds beat Oli's 100, gets the command with
 * amount 3. Oli gets only the one with amount 2.
 */
package com.renviza.www.onlinemanage;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertFalse;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;

public class RankRewardTest extends ServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        String config = new String(Files.readAllBytes(Paths.get("src/main/resources/config.yml")), UTF_8);
        start(config.replace("excute: 0", "excute: 1"));
    }

    @Test
    public void rankCommandsRunAsConsoleForThePlayerOfEachRank() throws Exception {
        sql("insert into userinfo values('Oli', 100), ('Nia', 900)");
        String shown = type("join Oli", "join Nia", "wait 1.5");
        assertShows(shown, "console ran: give Nia 264 3", "console ran: give Oli 264 2");
        assertFalse(shown, shown.contains("give Oli 264 3"));
    }
}
