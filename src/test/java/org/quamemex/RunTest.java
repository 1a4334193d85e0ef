/*
 * Runs players over the seeded course jump (start z 3, checkpoints z 6 and 9, finish z 12) using
 * Console.step. It checks starting, splits compared with history.yml, finish records, failure on
 * skipped points, run commands and items, guards during a run, quitting and ranking. Some tests
 * seed history.yml through Console.run. A run's total is the sum of its splits.
 */
package org.quamemex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.quamemex.Console.COURSE;
import static org.quamemex.Console.play;
import static org.quamemex.Console.read;
import static org.quamemex.Console.run;
import static org.quamemex.Console.seed;
import static org.quamemex.Console.step;
import static org.quamemex.Console.uuid;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RunTest {

    @TempDir
    Path dir;

    /**
     * Runs before each test, so the course file is in that test's folder before play starts the
     * server.
     */
    @BeforeEach
    void course() throws Exception {
        seed(dir, "parkours.yml", COURSE);
    }

    /**
     * String.matches must match the whole line, so the patterns below need no anchors.
     */
    private static boolean has(List<String> out, String regex) {
        return out.stream().anyMatch(line -> line.matches(regex));
    }

    @Test
    void startPlateSavesPlayerAndGivesRunItems() throws Exception {
        // The DIAMOND is saved at the start and replaced by the run items in slots 3–5. After the
        // finish it is given back, and the second show is the second-to-last printed line.
        List<String> out = play(dir, "join Alex\npickup Alex DIAMOND\n" + step("Alex", 3) + "show Alex\n"
                + step("Alex", 6) + step("Alex", 9) + step("Alex", 12) + "show Alex\n");

        assertTrue(out.contains("[Alex] You started jump, go!"));
        assertTrue(out.contains("Alex inventory: 3=IRON_PLATE x1 \"Last checkpoint\", 4=WOOD_DOOR x1 \"Back to the start\", "
                + "5=BED:14 x1 \"Leave the course\""));
        assertEquals("Alex inventory: 0=DIAMOND x1", out.get(out.size() - 2));
    }

    @Test
    void checkpointsAreComparedWithStoredSplitsAndFinishNeedsThemAll() throws Exception {
        // Alex's stored splits are 0, 999999, 0 and 0. For checkpoint 1, 999999 ms is 16:39.999,
        // so the one-second split (20 ticks) beats it. Checkpoint 2's stored 0 cannot be beaten.
        seed(dir, "history.yml", "History:\n" + run("Alex", 0, 999999, 0, 0));

        List<String> out = play(dir, "join Alex\njoin Bob\npickup Bob DIAMOND\n" + step("Alex", 3) + "wait 20\n" + step("Alex", 6) + step("Alex", 9)
                + step("Bob", 3) + step("Bob", 6) + step("Bob", 12) + step("Bob", 9) + "show Bob\n");

        assertTrue(has(out, "\\[Alex] Checkpoint 1 in 00:01\\.\\d{3} \\(total 00:01\\.\\d{3}\\)"), "a second passed");
        // Checkpoint 2 comes right after checkpoint 1, so its short split adds almost nothing and
        // the total stays at one second.
        assertTrue(has(out, "\\[Alex] Checkpoint 2 in 00:00\\.\\d{3} \\(total 00:01\\.\\d{3}\\)"), "the run is the sum of its splits");
        assertTrue(out.contains("[Alex] Best split! (was 16:39.999)"));
        assertTrue(out.contains("[Alex] Slower than your best split 00:00.000."));
        assertTrue(out.contains("[Bob] First time at this point."));
        // Bob touches the finish at z 12 before the checkpoint at z 9, so the run fails. The later
        // z 9 gives no checkpoint, and his DIAMOND is back.
        assertTrue(out.contains("[Bob] You missed a checkpoint of jump, the run failed."), "the finish before checkpoint 2");
        assertTrue(out.contains("Bob inventory: 0=DIAMOND x1"));
        assertFalse(out.stream().anyMatch(line -> line.startsWith("[Bob] Checkpoint 2")), "no run after failing");
    }

    @Test
    void touchingALaterCheckpointFails() throws Exception {
        // Skipping z 6 and touching z 9 fails the run. The finish then finds no run and sends the
        // player to the start.
        List<String> out = play(dir, "join Alex\n" + step("Alex", 3) + step("Alex", 9) + step("Alex", 12));

        assertTrue(out.contains("[Alex] You missed a checkpoint of jump, the run failed."));
        assertTrue(out.contains("[Alex] Start jump at its start plate."), "no run left at the finish");
    }

    /**
     * Each call is a new play on the same test folder, so a history.yml seeded between calls is
     * what the next run compares against.
     */
    private List<String> finish(String player) throws Exception {
        return play(dir, "join " + player + "\n" + step(player, 3) + step(player, 6) + step(player, 9) + step(player, 12));
    }

    @Test
    void finishStoresFirstRunAndRecordsButNotSlowerRuns() throws Exception {
        assertTrue(has(finish("Alex"), "\\[Alex] jump finished in 00:00\\.\\d{3}, your first finish!"));
        String first = read(dir, "history.yml");
        // The first finish is stored with the start point's split as 0, followed by the later
        // splits.
        assertTrue(first.contains(uuid("Alex") + ":\n    jump:\n      '1': 0\n      '2': "), first);

        // The seeded total is 4 × 100000 = 400000 ms, which is 06:40.000. A run of well under a
        // second beats it, and the saved splits replace every 100000.
        seed(dir, "history.yml", "History:\n" + run("Alex", 100000, 100000, 100000, 100000));
        List<String> record = finish("Alex");
        assertTrue(has(record, "\\[Alex] jump finished in 00:00\\.\\d{3}, a new record! \\(was 06:40\\.000\\)"));
        assertFalse(read(dir, "history.yml").contains("100000"));

        // A stored total of 0 cannot be beaten, so history.yml must stay exactly as seeded.
        String slowest = "History:\n" + run("Alex", 0, 0, 0, 0);
        seed(dir, "history.yml", slowest);
        assertTrue(has(finish("Alex"), "\\[Alex] jump finished in 00:00\\.\\d{3}\\. Your record: 00:00\\.000"));
        assertEquals(slowest, read(dir, "history.yml"));
    }

    @Test
    void platesWithoutRunOffCourseAndStartAgain() throws Exception {
        // Trace: Steve's start plate for the unfinished course other is at x 5, and Alex stepping
        // on it is told it is still being built. Alex on the finish at z 12 without a run is sent
        // to the start. Of the moves at z 3.7 and, 81 ticks later, z 3.8 on the start plate, only
        // one restarts the run.
        List<String> out = play(dir, """
                join Steve
                op Steve
                Steve /parkour create other
                hold Steve 0
                place Steve 5 64 3
                join Alex
                move Alex 5.5 64 3.5
                move Alex 5.5 64 3.6
                """ + step("Alex", 12) + step("Alex", 3) + "move Alex 0.5 64 3.7\nwait 81\nmove Alex 0.5 64 3.8\n");

        assertTrue(out.contains("[Alex] That course is still being built."));
        assertTrue(out.contains("[Alex] Start jump at its start plate."));
        assertEquals(1, out.stream().filter(line -> line.equals("[Alex] Your run on jump starts again.")).count(),
                "not again within the busy window");
    }

    @Test
    void runCommandsAndItems() throws Exception {
        // Trace: checkpoint and reset before any run both answer "not on a course". After reaching
        // z 6, these run in order: the checkpoint command, the reset command (with its message),
        // then the items in slots 3, 4 and 5. Teleports land at x 0.5 and z + 0.5, the middle of
        // the plate's block.
        List<String> out = play(dir, "join Alex\njoin Bob\nAlex /parkour checkpoint\nAlex /parkour reset\n"
                + step("Alex", 3) + step("Alex", 6)
                + "Alex /parkour checkpoint\nAlex /parkour reset\nhold Alex 3\nuse Alex\nhold Alex 4\nuse Alex\nhold Alex 5\nuse Alex\nshow Alex\n"
                + step("Bob", 3) + "Bob /parkour cancel\nshow Bob\n");

        assertEquals(2, out.stream().filter(line -> line.equals("[Alex] You are not on a course.")).count());
        assertEquals(List.of("teleport Alex 0.5 64.0 6.5", "teleport Alex 0.5 64.0 3.5", "[Alex] Back at the start.",
                "teleport Alex 0.5 64.0 6.5", "teleport Alex 0.5 64.0 3.5", "[Alex] You left the course."),
                out.subList(out.indexOf("[Alex] First time at this point.") + 1, out.indexOf("[Alex] First time at this point.") + 7));
        // Leaving takes the run items and gives back Alex's saved inventory, which was empty.
        assertTrue(out.contains("Alex inventory: "));
        assertTrue(out.contains("[Bob] You left the course."));
        assertTrue(out.contains("Bob inventory: "));
    }

    @Test
    void guardsDuringRunAndPlatesForEveryone() throws Exception {
        // Trace: Steve places STONE at 5 64 5 while not running. During Alex's run, fall damage,
        // drop, pickup, click and break change nothing, and flying is turned off. Falling to y 0
        // with void damage sends Alex back to the last point. Steve, outside a run, cannot break
        // the plate at z 3 but can break the stone.
        List<String> out = play(dir, "join Steve\nop Steve\npickup Steve STONE\nhold Steve 0\nplace Steve 5 64 5\njoin Alex\n"
                + step("Alex", 3) + step("Alex", 6) + """
                damage Alex FALL
                hold Alex 3
                drop Alex
                pickup Alex DIAMOND
                click Alex 4
                break Alex 5 64 5
                block 5 64 5
                fly Alex
                move Alex 0.5 64 7
                show Alex
                move Alex 0.5 0 7
                damage Alex VOID
                break Steve 0 64 3
                block 0 64 3
                break Steve 5 64 5
                block 5 64 5
                """);

        // Taken after fly and a move: flying stayed false, and the fall damage left health at 20.
        assertTrue(out.contains("Alex at 0.5 64.0 7.0 flying=false health=20.0 food=20 level=0"));
        assertTrue(out.contains("Alex inventory: 3=IRON_PLATE x1 \"Last checkpoint\", 4=WOOD_DOOR x1 \"Back to the start\", "
                + "5=BED:14 x1 \"Leave the course\""), "no drop, pickup or click");
        assertTrue(out.contains("block 5 64 5 STONE"), "no break in a run");
        // Void damage returns Alex to checkpoint z 6, the last point reached, not to the start.
        assertTrue(out.contains("teleport Alex 0.5 64.0 6.5"), "back to the last point from the void");
        assertTrue(out.contains("block 0 64 3 GOLD_PLATE"), "a plate stays");
        assertTrue(out.contains("block 5 64 5 AIR"), "other blocks break");
    }

    @Test
    void quitAndStopGiveBackWhatWasSaved() throws Exception {
        List<String> out = play(dir, "join Alex\njoin Bob\npickup Alex DIAMOND\npickup Bob STONE\n" + step("Alex", 3) + step("Bob", 3)
                + "quit Alex\njoin Alex\nshow Alex\n");

        assertTrue(out.contains("Alex inventory: 0=DIAMOND x1"));
        // Bob never left his run. The STONE found in slot 0 after play returns is his saved
        // inventory, given back when the server stopped.
        ItemStack kept = ((CraftServer) Bukkit.getServer()).getPlayer("Bob").getInventory().getItem(0);
        assertEquals(Material.STONE, kept.getType());
    }

    @Test
    void recordsComeBackRankedFastestFirst() throws Exception {
        // Alex's total is 0 + 200 + 200 + 100 = 500 ms and Steve's is 0 + 100 + 100 + 100 = 300
        // ms. Fastest first puts Steve at 1 and Alex at 2.
        seed(dir, "history.yml", "History:\n" + run("Alex", 0, 200, 200, 100) + run("Steve", 0, 100, 100, 100));

        List<String> out = play(dir, "join Alex\njoin Steve\npapi Alex %quamemex_jump_name_1% %quamemex_jump_time_1% %quamemex_jump_name_2% "
                + "%quamemex_jump_time_2% %quamemex_jump_time% %quamemex_jump_place%\n", "PlaceholderAPI");

        assertTrue(out.contains("Steve 00:00.300 Alex 00:00.500 00:00.500 2"));
    }
}
