// Stand-in for the server's console (the host's part): starts the stand-in server with the
// plug-in that plugin.yml names, plays the players line by line from standard input, and
// disables the plug-in at "stop" or at the end of input. Arguments load the stand-in plug-ins
// PlaceholderAPI and WelteVia first.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import me.clip.placeholderapi.PlaceholderAPI;
import me.clip.placeholderapi.PlaceholderAPIPlugin;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.command.PluginCommand;
import org.weltevia.main.WelteVia;

public final class Main {

    private final CraftServer server;

    private Main(CraftServer server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        run(new File("."), new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), args);
    }

    /** Runs a whole scene with base as the server's folder (data folders are base/plugins/NAME). */
    public static void run(File base, BufferedReader input, String... standIns) throws IOException, ReflectiveOperationException {
        CraftServer server = new CraftServer();
        Bukkit.setServer(server);
        new File(base, "plugins").mkdirs();
        for (String name : standIns) {
            JavaPlugin standIn = switch (name) {
                case "PlaceholderAPI" -> new PlaceholderAPIPlugin();
                case "WelteVia" -> new WelteVia();
                default -> throw new IllegalArgumentException("No stand-in plug-in " + name);
            };
            enable(server, standIn, new PluginDescriptionFile(name, "stand-in"), base);
        }
        PluginDescriptionFile description = new PluginDescriptionFile(Main.class.getClassLoader().getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        enable(server, plugin, description, base);

        Main console = new Main(server);
        String line;
        while ((line = input.readLine()) != null && !line.trim().equals("stop")) {
            if (line.isBlank() || line.trim().startsWith("#")) {
                continue;
            }
            try {
                console.execute(line.trim());
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
        System.out.println("Disabling " + plugin.getName() + " v" + description.getVersion());
        plugin.onDisable();
        server.getScheduler().cancelTasks(plugin);
    }

    private static void enable(CraftServer server, JavaPlugin plugin, PluginDescriptionFile description, File base) {
        plugin.init(server, description, new File(base, "plugins/" + description.getName()));
        server.getPluginManager().addPlugin(plugin);
        System.out.println("Enabling " + description.getName() + " v" + description.getVersion());
        try {
            plugin.onEnable();
        } catch (RuntimeException e) {
            System.out.println("Error occurred while enabling " + description.getName());
            e.printStackTrace();
        }
    }

    private <T extends Event> T call(T event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    private void execute(String line) {
        String[] words = line.split("\\s+");
        if (words.length > 1 && words[1].startsWith("/")) {
            // No PlayerCommandPreprocessEvent is fired before the command runs, unlike on a
            // server.
            command(server.getPlayer(words[0]), line.substring(line.indexOf('/') + 1));
            return;
        }
        if (words[0].equals("join")) {
            // Only PlayerJoinEvent fires here; a server fires AsyncPlayerPreLoginEvent and
            // PlayerLoginEvent before it.
            call(new PlayerJoinEvent(server.join(words[1])));
            return;
        }
        if (words[0].equals("wait")) {
            server.getScheduler().tick(Long.parseLong(words[1]));
            return;
        }
        if (words[0].equals("block")) {
            Block block = block(words, 1);
            System.out.println("block " + words[1] + " " + words[2] + " " + words[3] + " " + block.getType());
            return;
        }
        Player player = server.getPlayer(words[1]);
        PlayerInventory inventory = player.getInventory();
        switch (words[0]) {
            case "op" -> player.setOp(true);
            case "move" -> {
                Location to = new Location(server.getWorld(), Double.parseDouble(words[2]), Double.parseDouble(words[3]),
                        Double.parseDouble(words[4]), player.getLocation().getYaw(), 0);
                if (!call(new PlayerMoveEvent(player, to)).isCancelled()) {
                    player.setLocation(to);
                }
            }
            case "hold" -> inventory.setHeldItemSlot(Integer.parseInt(words[2]));
            case "use" -> call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR,
                    inventory.getItem(inventory.getHeldItemSlot()), EquipmentSlot.HAND));
            case "place" -> place(player, block(words, 2));
            case "break" -> {
                Block block = block(words, 2);
                if (!call(new BlockBreakEvent(block, player)).isCancelled()) {
                    block.setType(Material.AIR);
                }
            }
            case "click" -> {
                // Unless cancelled, the clicked item goes to the cursor.
                Inventory clicked = player.getOpenInventory().getTopInventory();
                int slot = Integer.parseInt(words[2]);
                if (!call(new InventoryClickEvent(player, clicked.getItem(slot))).isCancelled()) {
                    clicked.setItem(slot, null);
                }
            }
            case "drop" -> {
                ItemStack held = inventory.getItem(inventory.getHeldItemSlot());
                if (held != null && !call(new PlayerDropItemEvent(player)).isCancelled()) {
                    held.setAmount(held.getAmount() - 1);
                    inventory.setItem(inventory.getHeldItemSlot(), held);
                }
            }
            case "pickup" -> {
                if (!call(new PlayerPickupItemEvent(player)).isCancelled()) {
                    inventory.addItem(new ItemStack(Material.valueOf(words[2])));
                }
            }
            case "damage" -> {
                if (!call(new EntityDamageEvent(player, EntityDamageEvent.DamageCause.valueOf(words[2]))).isCancelled()) {
                    // A server's damage depends on cause and amount; here each hit takes 1 health,
                    // down to 0.
                    player.setHealth(Math.max(0, player.getHealth() - 1));
                }
            }
            case "fly" -> {
                player.setAllowFlight(true);
                player.setFlying(true);
            }
            // Only the event fires; a server also restores health and moves the player to the
            // event's respawn location.
            case "respawn" -> call(new PlayerRespawnEvent(player));
            case "quit" -> {
                call(new PlayerQuitEvent(player));
                server.quit(player);
            }
            case "papi" -> System.out.println(PlaceholderAPI.setPlaceholders(player, words.length > 2 ? line.split("\\s+", 3)[2] : ""));
            case "show" -> {
                System.out.println(player.getName() + " at " + player.getLocation() + " flying=" + player.isFlying()
                        + " health=" + player.getHealth() + " food=" + player.getFoodLevel() + " level=" + player.getLevel());
                System.out.println(player.getName() + " inventory: " + inventory.describe());
            }
            default -> throw new IllegalArgumentException("unknown line: " + line);
        }
    }

    private Block block(String[] words, int from) {
        return server.getWorld().getBlockAt(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    /** The held item is used up as the block is placed; both come back if the place is cancelled. */
    private void place(Player player, Block block) {
        PlayerInventory inventory = player.getInventory();
        int slot = inventory.getHeldItemSlot();
        ItemStack held = inventory.getItem(slot);
        if (held == null) {
            throw new IllegalArgumentException(player.getName() + " holds nothing");
        }
        ItemStack placed = held.clone();
        Material before = block.getType();
        held.setAmount(held.getAmount() - 1);
        if (held.getAmount() == 0) {
            inventory.setItem(slot, null);
        }
        block.setType(placed.getType());
        if (call(new BlockPlaceEvent(block, placed, player)).isCancelled()) {
            block.setType(before);
            if (inventory.getItem(slot) == held) {
                held.setAmount(held.getAmount() + 1);
            } else if (inventory.getItem(slot) == null) {
                inventory.setItem(slot, placed);
            }
        }
    }

    private void command(Player player, String text) {
        String[] parts = text.split("\\s+");
        for (var plugin : server.getPluginManager().getPlugins()) {
            PluginCommand command = plugin instanceof JavaPlugin ? ((JavaPlugin) plugin).getCommand(parts[0].toLowerCase()) : null;
            if (command != null) {
                // A false result is dropped; Bukkit then sends the command's usage text from
                // plugin.yml, when it has one.
                command.execute(player, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
                return;
            }
        }
        player.sendMessage("Unknown command. Type \"/help\" for help.");
    }
}
