/*
 * Plays console scenes through Console.play to check course building. This covers the create
 * command, the creator items in slots 0–3 and 8, placing and removing plates, finalizing,
 * cancelling, and loading courses from parkours.yml, both seeded and after a restart. Assertions
 * look for exact printed lines, so message texts and the inventory format are part of what is
 * tested.
 */
package org.quamemex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.quamemex.Console.BUILD;
import static org.quamemex.Console.COURSE;
import static org.quamemex.Console.play;
import static org.quamemex.Console.read;
import static org.quamemex.Console.seed;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BuildTest {

    /**
     * JUnit gives each test a new empty folder, which play uses as the server folder. No course,
     * history or plug-in file carries over between tests.
     */
    @TempDir
    Path dir;

    @Test
    void createSavesPlayerAndGivesCreatorItems() throws Exception {
        // Steve's DIAMOND is missing from the shown inventory, so create swaps his items for the
        // creator items. The cancel test shows the saved items come back.
        List<String> out = play(dir, """
                join Steve
                join Alex
                op Steve
                op Alex
                pickup Steve DIAMOND
                Steve /parkour create jump
                show Steve
                Steve /parkour create other
                Alex /parkour create JUMP
                """);

        assertTrue(out.contains("Steve inventory: 0=GOLD_PLATE x1 \"Start plate\", 1=SKULL_ITEM:3 x1 \"Rubber\", "
                + "2=SKULL_ITEM:3 x1 \"Leaderboard\", 3=SKULL_ITEM:3 x1 \"Finalize\", 8=SKULL_ITEM:3 x1 \"Cancel\""));
        // A player already building a course is refused a second create.
        assertTrue(out.contains("[Steve] You are already on a course."));
        // The name check ignores case, so JUMP clashes with jump. The message repeats the name as
        // typed.
        assertTrue(out.contains("[Alex] JUMP already exists."));
    }

    @Test
    void platesRubberAndFinalize() throws Exception {
        // Trace: the first plate placed (gold) is the start at z 3, and slot 0 then holds the
        // checkpoint plate. Finalizing with only a start is refused. Plates go down at z 6 and 9,
        // and three rubber uses remove z 9, z 6 and z 3, newest first; a fourth finds none. Plates
        // at 3, 6 and 9 are then finalized into a three-point course.
        List<String> out = play(dir, """
                join Steve
                op Steve
                Steve /parkour create jump
                hold Steve 0
                place Steve 0 64 3
                show Steve
                hold Steve 3
                use Steve
                hold Steve 0
                place Steve 0 64 6
                place Steve 0 64 9
                block 0 64 9
                hold Steve 1
                use Steve
                block 0 64 9
                show Steve
                use Steve
                use Steve
                block 0 64 3
                show Steve
                use Steve
                hold Steve 0
                place Steve 0 64 3
                place Steve 0 64 6
                place Steve 0 64 9
                hold Steve 3
                use Steve
                block 0 64 9
                show Steve
                Steve /parkour list
                """);

        assertTrue(out.contains("Steve inventory: 0=IRON_PLATE x1 \"Checkpoint plate\", 1=SKULL_ITEM:3 x1 \"Rubber\", "
                + "2=SKULL_ITEM:3 x1 \"Leaderboard\", 3=SKULL_ITEM:3 x1 \"Finalize\", 8=SKULL_ITEM:3 x1 \"Cancel\""));
        assertTrue(out.contains("[Steve] jump needs a start and a finish."));
        // Before finalizing, the plate at z 9 is still an iron checkpoint. After the rubber it is
        // gone.
        assertTrue(out.contains("block 0 64 9 IRON_PLATE"));
        assertTrue(out.contains("block 0 64 9 AIR"));
        assertTrue(out.stream().anyMatch(line -> line.startsWith("Steve inventory: 0=IRON_PLATE x2 ")), "a point item each");
        assertTrue(out.contains("block 0 64 3 AIR"));
        // Removing the start plate gives back the gold start item, so the next plate placed
        // becomes the start again.
        assertTrue(out.stream().anyMatch(line -> line.startsWith("Steve inventory: 0=GOLD_PLATE x1 ")), "the start item back");
        assertTrue(out.contains("[Steve] jump has no plate to remove."));
        assertTrue(out.contains("[Steve] jump is saved and open."));
        // Finalizing turns the last placed plate into the gold finish.
        assertTrue(out.contains("block 0 64 9 GOLD_PLATE"), "the last plate is the finish");
        // Steve held nothing before create, so the inventory given back is empty and nothing
        // follows the colon.
        assertTrue(out.contains("Steve inventory: "), "what was saved comes back");
        assertTrue(out.contains("[Steve] jump - Points: 3, Status: ON"));
        String saved = read(dir, "parkours.yml");
        // Points are saved under quoted keys counted from '1', as in Console.COURSE. Here '3' is
        // the finish at z 9.
        assertTrue(saved.contains("status: 'ON'") && saved.contains("'3':") && saved.contains("z: 9"), saved);
    }

    @Test
    void cancelItemDropsCourse() throws Exception {
        List<String> out = play(dir, """
                join Steve
                op Steve
                pickup Steve DIAMOND
                Steve /parkour create jump
                hold Steve 0
                place Steve 0 64 3
                hold Steve 8
                use Steve
                block 0 64 3
                show Steve
                Steve /parkour list
                """);

        // Cancelling removes the placed plate, gives back the saved DIAMOND and leaves no course
        // to list.
        assertTrue(out.contains("[Steve] jump is dropped."));
        assertTrue(out.contains("block 0 64 3 AIR"));
        assertTrue(out.contains("Steve inventory: 0=DIAMOND x1"));
        assertFalse(out.stream().anyMatch(line -> line.contains("jump - Points")));
    }

    @Test
    void coursesInParkoursYmlAreLoadedOn() throws Exception {
        seed(dir, "parkours.yml", COURSE);

        // The seeded file is read at start. Listing shows all four points, and the plates stand in
        // the world: gold at the ends, iron between.
        List<String> out = play(dir, "join Steve\nop Steve\nSteve /parkour list\nblock 0 64 3\nblock 0 64 6\nblock 0 64 12\n");

        assertTrue(out.contains("[Steve] jump - Points: 4, Status: ON"));
        assertTrue(out.containsAll(List.of("block 0 64 3 GOLD_PLATE", "block 0 64 6 IRON_PLATE", "block 0 64 12 GOLD_PLATE")));
    }

    @Test
    void builtCourseIsLoadedAfterRestart() throws Exception {
        // The first play finalizes jump and writes parkours.yml. The second play starts again on
        // the same folder with no building at all, so the plates at z 9 and 12 come from what was
        // saved.
        play(dir, BUILD);

        List<String> out = play(dir, "join Steve\nblock 0 64 9\nblock 0 64 12\n");

        assertTrue(out.containsAll(List.of("block 0 64 9 IRON_PLATE", "block 0 64 12 GOLD_PLATE")));
    }
}
