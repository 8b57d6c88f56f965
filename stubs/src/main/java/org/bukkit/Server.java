// Stand-in for the Minecraft server and its Bukkit API: it loads the plug-in jar as a server does and takes
// host actions, one a line, on standard input (see the README). It prints what a player is told as [NAME] text,
// a broadcast as [broadcast] text and the log as [INFO] text, with colour codes taken out.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.advancement.Advancement;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerAdvancementDoneEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.meta.CompassMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    public final List<String> printed = new ArrayList<>();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final CommandSender console = new CommandSender("console", true);
    private JavaPlugin plugin;

    public Server() {
        for (World.Environment environment : World.Environment.values()) {
            String name = environment == World.Environment.NORMAL ? "world" : "world_" + environment.name().toLowerCase();
            worlds.put(name, new World(name, environment));
        }
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader());
        server.load(loader, new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            try {
                if (!line.isBlank()) {
                    server.act(line.trim());
                }
            } catch (RuntimeException e) {
                server.print("[error] " + line + ": " + e.getMessage());
            }
        }
        server.plugin.onDisable();
    }

    public JavaPlugin load(ClassLoader loader, File pluginsFolder) throws ReflectiveOperationException, IOException {
        plugin = JavaPlugin.load(this, loader, pluginsFolder);
        return plugin;
    }

    public void print(String text) {
        String line = text.replaceAll("\u00a7.", "");
        printed.add(line);
        System.out.println(line);
    }

    /**
     * This returns nothing, unlike Bukkit's broadcastMessage, which returns the number of
     * recipients; here it only prints one line and does not message each player.
     */
    public void broadcastMessage(String message) {
        print("[broadcast] " + message);
    }

    public Player getPlayer(UUID id) {
        return players.values().stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    private Player player(String name) {
        Player player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " is online");
        }
        return player;
    }

    // One host action, such as "cmd Alice /manhunt start"; the README lists them.
    public void act(String line) {
        String[] words = line.split(" ", -1);
        switch (words[0]) {
            case "join" -> {
                Player player = new Player(words[1], words.length > 2 && words[2].equals("op"), worlds.get("world").getSpawnLocation());
                players.put(words[1], player);
                pluginManager.callEvent(new PlayerJoinEvent(player));
            }
            case "quit" -> {
                pluginManager.callEvent(new PlayerQuitEvent(player(words[1])));
                players.remove(words[1]);
            }
            case "cmd", "tab" -> {
                CommandSender sender = words[1].equals("console") ? console : player(words[1]);
                Command command = plugin.getCommand(words[2].substring(1));
                if (command == null) {
                    throw new IllegalArgumentException("unknown command " + words[2]);
                }
                String[] args = Arrays.copyOfRange(words, 3, words.length);
                if (words[0].equals("cmd")) {
                    command.getExecutor().onCommand(sender, command, command.getName(), args);
                } else if (command.getExecutor() instanceof TabCompleter completer) {
                    print("[tab] " + String.join(" ", completer.onTabComplete(sender, command, command.getName(), args)));
                }
            }
            case "tp" -> player(words[1]).teleport(new Location(worlds.get(words[2]),
                    Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5])));
            case "hit" -> {
                EntityDamageByEntityEvent event = pluginManager.callEvent(
                        new EntityDamageByEntityEvent(words.length > 4 ? new Projectile(player(words[1])) : player(words[1]), player(words[2]), Double.parseDouble(words[3])));
                print("[hit] " + (event.isCancelled() ? "cancelled" : words[1] + " dealt " + event.getDamage() + " damage to " + words[2]));
            }
            case "craft" -> {
                CraftItemEvent event = pluginManager.callEvent(new CraftItemEvent(new Recipe(new ItemStack(Material.valueOf(words[2]))), player(words[1])));
                if (!event.isCancelled()) {
                    player(words[1]).getInventory().addItem(event.getRecipe().getResult());
                }
                print("[craft] " + words[2] + (event.isCancelled() ? " cancelled" : " crafted"));
            }
            case "use" -> pluginManager.callEvent(new PlayerInteractEvent(player(words[1]), Action.RIGHT_CLICK_AIR,
                    player(words[1]).getInventory().getItemInMainHand()));
            case "die" -> {
                // Items are simply cleared after the event and nothing drops, whereas Bukkit drops
                // the death event's item list unless the inventory is kept.
                pluginManager.callEvent(new PlayerDeathEvent(player(words[1])));
                player(words[1]).getInventory().clear();
            }
            case "respawn" -> pluginManager.callEvent(new PlayerRespawnEvent(player(words[1])));
            case "advance" -> pluginManager.callEvent(new PlayerAdvancementDoneEvent(player(words[1]),
                    new Advancement(new NamespacedKey("minecraft", words[2]))));
            case "wait" -> scheduler.passTicks(Long.parseLong(words[1]) * 20);
            case "show" -> {
                Player player = player(words[1]);
                print("[show] " + player.getName() + " " + player.getGameMode() + " " + player.getLocation());
                for (ItemStack item : player.getInventory().getContents()) {
                    if (item != null) {
                        print("[show] " + item.getType() + " \"" + item.getItemMeta().getDisplayName() + "\""
                                + (item.getItemMeta() instanceof CompassMeta meta && meta.getLodestone() != null ? " lodestone " + meta.getLodestone() : ""));
                    }
                }
            }
            default -> throw new IllegalArgumentException("unknown action " + words[0]);
        }
    }
}
