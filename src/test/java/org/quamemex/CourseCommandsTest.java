/*
 * Drives the create, delete, leaderboard and list commands and the placeholder expansion through
 * Console.play. Optional plug-in names passed as extra play arguments switch WelteVia or
 * PlaceholderAPI on for a scene. With WelteVia, create writes three leaderboard model files and
 * the leaderboard menu makes balloons; without it, no model is written and both ways into the menu
 * are refused.
 */
package org.quamemex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.quamemex.Console.BUILD;
import static org.quamemex.Console.COURSE;
import static org.quamemex.Console.file;
import static org.quamemex.Console.play;
import static org.quamemex.Console.read;
import static org.quamemex.Console.run;
import static org.quamemex.Console.seed;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CourseCommandsTest {

    @TempDir
    Path dir;

    @Test
    void createWithWelteViaWritesLeaderboardModels() throws Exception {
        List<String> out = play(dir, "join Steve\nop Steve\nSteve /parkour create jump\n", "WelteVia");

        // Each model file sits under Models/<course>/ with the course name in both its file name
        // and its text, without the text MAP, and is reported as loaded.
        for (String model : List.of("icon", "top", "player")) {
            String text = read(dir, "Models/jump/jump-leaderboard-" + model + ".lb");
            assertTrue(text.contains("jump") && !text.contains("MAP"), text);
            assertTrue(out.contains("model jump-leaderboard-" + model + " loaded"));
        }
        // The top model shows the first place through the course's name placeholder, the same form
        // the placeholder test below resolves.
        assertTrue(read(dir, "Models/jump/jump-leaderboard-top.lb").contains("%quamemex_jump_name_1%"));
    }

    @Test
    void createWithoutWelteViaWritesNoModel() throws Exception {
        play(dir, "join Steve\nop Steve\nSteve /parkour create jump\n");

        assertFalse(Files.exists(file(dir, "Models")));
    }

    @Test
    void deleteDropsCourseButNotOneBeingBuilt() throws Exception {
        seed(dir, "parkours.yml", COURSE);

        // Trace: the first delete removes the seeded jump and its plates, and the second finds
        // nothing. A course still being built refuses delete and stays listed with 0 points, OFF.
        List<String> out = play(dir, """
                join Steve
                op Steve
                Steve /parkour delete jump
                Steve /parkour delete jump
                block 0 64 3
                block 0 64 12
                Steve /parkour create other
                Steve /parkour delete other
                Steve /parkour list
                """);

        assertTrue(out.contains("[Steve] jump does not exist."));
        assertTrue(out.containsAll(List.of("block 0 64 3 AIR", "block 0 64 12 AIR")));
        assertTrue(out.contains("[Steve] That course is still being built."));
        assertTrue(out.contains("[Steve] other - Points: 0, Status: OFF"));
        assertFalse(out.stream().anyMatch(line -> line.startsWith("[Steve] jump - ")));
        // The delete is written back to parkours.yml, not only dropped from memory.
        assertFalse(read(dir, "parkours.yml").contains("jump"));
    }

    @Test
    void leaderboardMenuCreatesBalloons() throws Exception {
        // Trace: an unknown course is refused. The menu for jump shows three heads; slot 0 makes
        // balloon 1 of the icon model at the player's spot, and slot 2 makes balloon 2 of the
        // player model. While building other, the creator's slot 2 item opens the same menu for
        // that course.
        List<String> out = play(dir, BUILD + """
                Steve /parkour leaderboard nope
                Steve /parkour leaderboard jump
                click Steve 0
                Steve /parkour leaderboard jump
                click Steve 2
                Steve /parkour create other
                hold Steve 2
                use Steve
                """, "WelteVia");

        assertTrue(out.contains("[Steve] nope does not exist."));
        String menu = "menu Steve opened jump: 0=SKULL_ITEM:3 x1 \"Course name\", 1=SKULL_ITEM:3 x1 \"Top times\", "
                + "2=SKULL_ITEM:3 x1 \"Your time\"";
        int opened = out.indexOf(menu);
        // These three lines must be consecutive: the balloon is created before the menu closes.
        assertEquals(List.of(menu, "balloon 1 created jump-leaderboard-icon at 0.0 64.0 0.0", "menu Steve closed jump"),
                out.subList(opened, opened + 3));
        assertTrue(out.contains("balloon 2 created jump-leaderboard-player at 0.0 64.0 0.0"));
        assertTrue(out.stream().anyMatch(line -> line.startsWith("menu Steve opened other: 0=SKULL_ITEM:3 x1 \"Course name\"")));
    }

    @Test
    void leaderboardWithoutWelteViaIsRefused() throws Exception {
        // Both ways into the menu, the command and the creator item, give the same refusal, and no
        // menu line is ever printed.
        List<String> out = play(dir, BUILD + "Steve /parkour leaderboard jump\nSteve /parkour create other\nhold Steve 2\nuse Steve\n");

        assertEquals(2, out.stream().filter(line -> line.equals("[Steve] Leaderboards need the WelteVia plug-in.")).count());
        assertFalse(out.stream().anyMatch(line -> line.startsWith("menu ")));
    }

    @Test
    void placeholdersGiveTopPlacesAndOwnBestInEveryMessage() throws Exception {
        seed(dir, "parkours.yml", COURSE);
        // Steve's splits 0, 100, 100 and 100 make a best of 300 ms, shown as 00:00.300. The
        // language file replaces the race text with one full of placeholders.
        seed(dir, "history.yml", "History:\n" + run("Steve", 0, 100, 100, 100));
        seed(dir, "Language/en.yml", "race: 'Best %quamemex_jump_name_1% %quamemex_jump_time_1%'\n");

        List<String> out = play(dir, """
                join Steve
                join Alex
                papi Alex [%quamemex_jump_name_2%] %quamemex_jump_time_2% %quamemex_jump_time% %quamemex_jump_place%
                papi Steve %quamemex_jump_time% %quamemex_jump_place% %quamemex_nope_time%
                Alex /parkour reset
                """, "PlaceholderAPI");

        // Alex has no run and there is no second place. The name comes out empty, each time is
        // 00:00.000 wrapped in §m…§r (Minecraft strikethrough codes), and the place is "?".
        assertTrue(out.contains("[] \u00A7m00:00.000\u00A7r \u00A7m00:00.000\u00A7r ?"));
        // Steve is first. The placeholder for the unknown course nope becomes empty text, which
        // leaves the trailing space.
        assertTrue(out.contains("00:00.300 1 "));
        // Placeholders in a language entry are filled before sending. The seeded race text reaches
        // Alex after reset with Steve's name and best time in place.
        assertTrue(out.contains("[Alex] Best Steve 00:00.300"));
    }
}
