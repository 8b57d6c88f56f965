/*
 * Handles the /manhunt command for players. The first argument picks an action: put the sender
 * into a role on the shared GameManager, start or stop the game, print status or help, or change a
 * setting through ConfigManager. Start, stop and config check the manhunt.admin permission first,
 * and the other actions are open to every player. Tab completion offers the fixed action and
 * setting names, filtered by prefix.
 */
package com.dradevik.manhunt.commands;

import com.dradevik.manhunt.ManhuntPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class ManhuntCommand implements CommandExecutor, TabCompleter {
    private final ManhuntPlugin plugin;
    /**
     * Candidates for the first argument in tab completion.
     */
    private final List<String> mainCommands = Arrays.asList(
        "start", "stop", "join", "leave", "hunter", "runner", "config", "spectate", "revive", "list"
    );

    /**
     * Setting names accepted by handleConfigCommand and offered as the second argument after
     * config.
     */
    private final List<String> configCommands = Arrays.asList(
        "graceperiod", "suddendeath", "netherite", "revivetime", "deathswap", "runnerbuffs"
    );

    public ManhuntCommand(ManhuntPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Roles are keyed on the Player, so the console and command blocks are refused.
        if (!(sender instanceof Player)) {
            sender.sendMessage("\u00a7cThis command can only be used by players!");
            return true;
        }

        Player player = (Player) sender;
        // A bare /manhunt shows help rather than doing anything.
        if (args.length == 0) {
            sendHelpMessage(player);
            return true;
        }

        // Matching ignores case because the argument is lowercased, and an unknown word falls
        // through to the help text.
        switch (args[0].toLowerCase()) {
            case "start":
                if (!player.hasPermission("manhunt.admin")) {
                    player.sendMessage("\u00a7cYou don't have permission to start the game!");
                    return true;
                }
                // Start and stop hand off entirely to GameManager, and this class sends no
                // confirmation for them.
                plugin.getGameManager().startGame();
                break;
            case "stop":
                if (!player.hasPermission("manhunt.admin")) {
                    player.sendMessage("\u00a7cYou don't have permission to stop the game!");
                    return true;
                }
                plugin.getGameManager().endGame();
                break;
            // Join and hunter both add the sender as a hunter, while leave and spectate both add
            // the sender as a spectator.
            case "join":
                // The role methods are given the Player itself, and this class keeps no role
                // state.
                plugin.getGameManager().addHunter(player);
                break;
            case "leave":
                plugin.getGameManager().addSpectator(player);
                break;
            case "hunter":
                plugin.getGameManager().addHunter(player);
                break;
            case "runner":
                plugin.getGameManager().addRunner(player);
                break;
            case "spectate":
                plugin.getGameManager().addSpectator(player);
                break;
            case "config":
                if (!player.hasPermission("manhunt.admin")) {
                    player.sendMessage("\u00a7cYou don't have permission to modify config!");
                    return true;
                }
                handleConfigCommand(player, args);
                break;
            case "list":
                sendGameStatus(player);
                break;
            default:
                sendHelpMessage(player);
                break;
        }
        // Every path returns true, so Bukkit never prints the command's usage line, and errors are
        // reported by message instead.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Returns an empty list when no rule matches, for example for a third argument.
        List<String> completions = new ArrayList<>();

        // For example, the partial s yields start, stop and spectate, in list order.
        if (args.length == 1) {
            String partialCommand = args[0].toLowerCase();
            completions.addAll(mainCommands.stream()
                    .filter(cmd -> cmd.startsWith(partialCommand))
                    .collect(Collectors.toList()));
        } else if (args.length == 2 && args[0].equalsIgnoreCase("config")) {
            // Reached only when the first word is config in any case, and for example config d
            // yields deathswap.
            String partialConfig = args[1].toLowerCase();
            completions.addAll(configCommands.stream()
                    .filter(cmd -> cmd.startsWith(partialConfig))
                    .collect(Collectors.toList()));
        }

        return completions;
    }

    /**
     * Parses the value for one setting and passes it to ConfigManager, whose setters save to disk
     * at once. Only the usage message, the unknown-setting message and number errors are reported.
     * If the argument count does not match what the setting needs (three, or four for
     * runnerbuffs), nothing is changed and nothing is sent.
     */
    private void handleConfigCommand(Player player, String[] args) {
        if (args.length < 2) {
            player.sendMessage("\u00a7cUsage: /manhunt config <setting> <value>");
            return;
        }

        String setting = args[1].toLowerCase();
        switch (setting) {
            case "graceperiod":
                if (args.length == 3) {
                    try {
                        // Integer.parseInt accepts any int, negatives included, and throws on text
                        // or decimals such as 2.5, which the catch turns into a message.
                        int seconds = Integer.parseInt(args[2]);
                        plugin.getConfigManager().setGracePeriod(seconds);
                        player.sendMessage("\u00a7aGrace period set to " + seconds + " seconds!");
                    } catch (NumberFormatException e) {
                        player.sendMessage("\u00a7cInvalid number format!");
                    }
                }
                break;
            case "suddendeath":
                if (args.length == 3) {
                    try {
                        int minutes = Integer.parseInt(args[2]);
                        plugin.getConfigManager().setSuddenDeathTime(minutes);
                        player.sendMessage("\u00a7aSudden death time set to " + minutes + " minutes!");
                    } catch (NumberFormatException e) {
                        player.sendMessage("\u00a7cInvalid number format!");
                    }
                }
                break;
            case "netherite":
                if (args.length == 3) {
                    // Boolean.parseBoolean gives true only for true in any case, so yes, 1 or a
                    // typo all set false without an error.
                    boolean enabled = Boolean.parseBoolean(args[2]);
                    plugin.getConfigManager().setNetheriteEnabled(enabled);
                    player.sendMessage("\u00a7aNetherite " + (enabled ? "enabled" : "disabled") + "!");
                }
                break;
            case "revivetime":
                if (args.length == 3) {
                    try {
                        int seconds = Integer.parseInt(args[2]);
                        plugin.getConfigManager().setHunterReviveTime(seconds);
                        player.sendMessage("\u00a7aHunter revive time set to " + seconds + " seconds!");
                    } catch (NumberFormatException e) {
                        player.sendMessage("\u00a7cInvalid number format!");
                    }
                }
                break;
            case "deathswap":
                if (args.length == 3) {
                    boolean enabled = Boolean.parseBoolean(args[2]);
                    plugin.getConfigManager().setDeathSwapEnabled(enabled);
                    player.sendMessage("\u00a7aDeath swap " + (enabled ? "enabled" : "disabled") + "!");
                }
                break;
            case "runnerbuffs":
                // Needs both health and speed, as in runnerbuffs 4 0.2.
                if (args.length == 4) {
                    try {
                        // Both values are parsed before either setter runs, so runnerbuffs 4 abc
                        // throws on abc and leaves both bonuses unchanged.
                        double health = Double.parseDouble(args[2]);
                        double speed = Double.parseDouble(args[3]);
                        // Each setter saves the whole file, so this writes it twice.
                        plugin.getConfigManager().setRunnerHealthBonus(health);
                        plugin.getConfigManager().setRunnerSpeedBonus(speed);
                        player.sendMessage("\u00a7aRunner buffs set to " + health + " health and " + speed + " speed!");
                    } catch (NumberFormatException e) {
                        player.sendMessage("\u00a7cInvalid number format!");
                    }
                }
                break;
            default:
                player.sendMessage("\u00a7cUnknown config option!");
                break;
        }
    }

    private void sendHelpMessage(Player player) {
        player.sendMessage("\u00a76=== Manhunt Commands ===");
        player.sendMessage("\u00a7e/manhunt start \u00a77- Start the game");
        player.sendMessage("\u00a7e/manhunt stop \u00a77- Stop the game");
        player.sendMessage("\u00a7e/manhunt join \u00a77- Join as hunter");
        player.sendMessage("\u00a7e/manhunt leave \u00a77- Leave the game");
        player.sendMessage("\u00a7e/manhunt hunter \u00a77- Join as hunter");
        player.sendMessage("\u00a7e/manhunt runner \u00a77- Join as runner");
        player.sendMessage("\u00a7e/manhunt spectate \u00a77- Join as spectator");
        player.sendMessage("\u00a7e/manhunt list \u00a77- List all players and their roles");
        // The config line is shown only to players who may use it.
        if (player.hasPermission("manhunt.admin")) {
            player.sendMessage("\u00a7e/manhunt config \u00a77- Modify game settings");
        }
    }

    /**
     * Prints the running and grace state, then the members of each role by name.
     */
    private void sendGameStatus(Player player) {
        player.sendMessage("\u00a76=== Game Status ===");
        player.sendMessage("\u00a7eGame Running: \u00a77" + plugin.getGameManager().isGameRunning());
        player.sendMessage("\u00a7eGrace Period: \u00a77" + plugin.getGameManager().isInGracePeriod());
        player.sendMessage("\u00a76=== Hunters ===");
        plugin.getGameManager().getHunters().forEach(uuid -> {
            // Roles hold UUIDs, and getPlayer returns null for anyone not online, so offline
            // members are left out of the list.
            Player hunter = plugin.getServer().getPlayer(uuid);
            if (hunter != null) {
                player.sendMessage("\u00a77- " + hunter.getName());
            }
        });
        player.sendMessage("\u00a76=== Runners ===");
        plugin.getGameManager().getRunners().forEach(uuid -> {
            Player runner = plugin.getServer().getPlayer(uuid);
            if (runner != null) {
                player.sendMessage("\u00a77- " + runner.getName());
            }
        });
        player.sendMessage("\u00a76=== Spectators ===");
        plugin.getGameManager().getSpectators().forEach(uuid -> {
            Player spectator = plugin.getServer().getPlayer(uuid);
            if (spectator != null) {
                player.sendMessage("\u00a77- " + spectator.getName());
            }
        });
    }
}
