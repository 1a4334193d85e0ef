/*
 * Checks plug-in start and the files it keeps under plugins/QuameMex. An empty folder gets its
 * config, course, history and English language files. A config lacking a key is recreated with the
 * old copy kept, and language files get missing entries filled while own text stays. A language
 * with no bundled file is left as is, and a malformed config is recorded as a problem. /parkour
 * answers depend on operator status.
 */
package org.quamemex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.quamemex.Console.file;
import static org.quamemex.Console.play;
import static org.quamemex.Console.read;
import static org.quamemex.Console.seed;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.quamemex.main.QuameMex;

class StartTest {

    @TempDir
    Path dir;

    @Test
    void startOnEmptyFolderWritesFilesAndFindsNoProblem() throws Exception {
        // The scene only stops the server, so the last printed line is the disable message.
        List<String> out = play(dir, "stop\n");

        for (String name : List.of("config.yml", "parkours.yml", "history.yml", "Language/en.yml")) {
            assertTrue(Files.exists(file(dir, name)), name);
        }
        assertTrue(out.contains("[console]  >  No problems found. :)"));
        assertEquals("Disabling QuameMex v1.0.0", out.get(out.size() - 1));
    }

    @Test
    void configLackingKeyIsRenewedAndLanguageIsFilledIn() throws Exception {
        try (InputStream shipped = getClass().getResourceAsStream("/config.yml")) {
            String config = new String(shipped.readAllBytes(), StandardCharsets.UTF_8);
            // Copies the bundled config.yml with its view-distance line removed. (?m) makes ^
            // match at every line start, and the two-space indent picks the nested key.
            seed(dir, "config.yml", config.replaceAll("(?m)^  view-distance:.*\n", ""));
        }
        seed(dir, "Language/en.yml", "parkour: 'Own info %version'\nunknown: '%none'\n");

        List<String> out = play(dir, "join Steve\nop Steve\nSteve /parkour\nSteve /parkour list\nSteve /parkour jumps\n");

        // The recreated config keeps the old one as config.yml.old_1 and has view-distance again.
        assertTrue(out.contains("[console] > File config.yml has been recreated."));
        assertTrue(Files.exists(file(dir, "config.yml.old_1")));
        assertTrue(read(dir, "config.yml").contains("view-distance"));
        assertTrue(out.contains("[Steve] Own info 1.0.0"), "a kept entry");
        assertTrue(read(dir, "Language/en.yml").contains("list:"), "a filled entry");
        // /parkour jumps is an unknown sub-command whose entry was seeded as '%none', so nothing
        // is sent. The list's centred Empty line stays second to last.
        assertEquals("[Steve] " + " ".repeat(35) + "Empty", out.get(out.size() - 2), "a %none text is not sent");
    }

    @Test
    void ownLanguageWithoutBundledFileIsKept() throws Exception {
        try (InputStream shipped = getClass().getResourceAsStream("/config.yml")) {
            // Swaps the language setting in the bundled config for xx, a language with no bundled
            // file.
            seed(dir, "config.yml", new String(shipped.readAllBytes(), StandardCharsets.UTF_8).replace("language: en", "language: xx"));
        }
        seed(dir, "Language/xx.yml", "parkour: 'Mine %version'\n");

        List<String> out = play(dir, "join Steve\nop Steve\nSteve /parkour\n");

        assertTrue(out.contains("[Steve] Mine 1.0.0"));
        // With no bundled xx file to fill entries from, the file stays exactly as seeded.
        assertEquals("parkour: 'Mine %version'\n", read(dir, "Language/xx.yml"));
    }

    @Test
    void malformedConfigIsRecordedAsProblem() throws Exception {
        // The flow sequence "[en" is never closed, so this YAML cannot be parsed.
        seed(dir, "config.yml", "Settings:\n  language: [en\n");

        play(dir, "stop\n");

        // Even when loading fails, the manager exists and the failure is listed among the
        // plug-in's problems. Both are read through the static instance after play returns.
        assertNotNull(QuameMex.getInstance().getManager(), "the config file is built");
        assertTrue(QuameMex.getInstance().getProblems().contains("File config.yml couldn't be loaded!"));
    }

    @Test
    void parkourCommandAnswersByPermission() throws Exception {
        List<String> out = play(dir, """
                join Steve
                join Alex
                op Steve
                Steve /parkour
                Steve /parkour help
                Steve /parkour list
                Steve /parkour jumps
                Alex /parkour
                Alex /parkour list
                """);

        // The header is padded with spaces before the name, so any count of spaces is allowed.
        assertTrue(out.stream().anyMatch(line -> line.matches("\\[Steve] +QuameMex v1\\.0\\.0")));
        assertTrue(out.contains("[Steve] /parkour create <name> - build a course"));
        // "Empty" is 28 pixels wide, so 35 spaces of 4 pixels bring it to the middle (154 pixels).
        assertTrue(out.contains("[Steve] " + " ".repeat(35) + "Empty"));
        assertTrue(out.contains("[Steve] Unknown sub-command, see /parkour help."));
        // Alex is not an operator, so both /parkour and /parkour list are refused and no course
        // list reaches him.
        assertEquals(2, out.stream().filter(line -> line.equals("[Alex] You may not do that.")).count());
        assertTrue(out.stream().noneMatch(line -> line.startsWith("[Alex]") && line.contains("Courses")));
    }
}
