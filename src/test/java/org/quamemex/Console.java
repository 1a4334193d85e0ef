package org.quamemex;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.bukkit.craftbukkit.Main;

/**
 * Plays a scene on the stand-in server as its console does, and gives back what it printed.
 */
final class Console {

    /** Steve builds "jump": start at z 3, checkpoints at z 6 and 9, finish at z 12. */
    static final String BUILD = """
            join Steve
            op Steve
            Steve /parkour create jump
            hold Steve 0
            place Steve 0 64 3
            place Steve 0 64 6
            place Steve 0 64 9
            place Steve 0 64 12
            hold Steve 3
            use Steve
            """;

    /** The same course as parkours.yml holds it. */
    static final String COURSE = """
            Parkours:
              jump:
                status: 'ON'
                points:
                  '1': {world: world, x: 0, y: 64, z: 3, yaw: 0.0}
                  '2': {world: world, x: 0, y: 64, z: 6, yaw: 0.0}
                  '3': {world: world, x: 0, y: 64, z: 9, yaw: 0.0}
                  '4': {world: world, x: 0, y: 64, z: 12, yaw: 0.0}
            """;

    private Console() {
    }

    /** Two moves onto the plate at z: a plate acts where the player stands when a move starts. */
    static String step(String player, int z) {
        return "move " + player + " 0.5 64 " + z + ".5\nmove " + player + " 0.5 64 " + z + ".6\n";
    }

    static List<String> play(Path dir, String scene, String... standIns) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            Main.run(dir.toFile(), new BufferedReader(new StringReader(scene)), standIns);
        } finally {
            System.setOut(out);
        }
        return printed.toString(StandardCharsets.UTF_8).lines().toList();
    }

    static Path file(Path dir, String name) {
        return dir.resolve("plugins/QuameMex/" + name);
    }

    static void seed(Path dir, String name, String text) throws IOException {
        Files.createDirectories(file(dir, name).getParent());
        Files.writeString(file(dir, name), text);
    }

    static String read(Path dir, String name) throws IOException {
        return Files.readString(file(dir, name));
    }

    static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** A player's stored run of jump in history.yml, under "History:": the splits of points 1 to 4. */
    static String run(String player, long... splits) {
        StringBuilder text = new StringBuilder("  " + uuid(player) + ":\n    jump:\n");
        for (int i = 0; i < splits.length; i++) {
            text.append("      '").append(i + 1).append("': ").append(splits[i]).append('\n');
        }
        return text.toString();
    }
}
