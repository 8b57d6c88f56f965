/*
 * Holds the state of one manhunt round: three sets of player UUIDs for hunters, runners and
 * spectators, and flags for whether a round is running and whether its grace period is still on.
 * Players pick teams through the add methods, and then startGame checks that both playing teams
 * are non-empty, equips online players and schedules two delayed tasks on the Bukkit scheduler.
 * endGame cancels those tasks, sets each tracked online player to survival and empties all three
 * sets, so team choices do not carry over to the next round.
 */
package com.dradevik.manhunt.game;

import com.dradevik.manhunt.ManhuntPlugin;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;

public class GameManager {
    private final ManhuntPlugin plugin;
    private boolean gameRunning = false;
    /**
     * Players are kept by UUID, which stays the same across reconnects. Each add method removes
     * the UUID from the other two sets first, so a player is in at most one team.
     */
    private final Set<UUID> hunters = new HashSet<>();
    private final Set<UUID> runners = new HashSet<>();
    private final Set<UUID> spectators = new HashSet<>();
    private BukkitTask gracePeriodTask;
    private BukkitTask suddenDeathTask;
    private int gracePeriodSeconds;
    /**
     * Set by startGame and cleared by the grace task or by endGame. Other code reads it through
     * isInGracePeriod.
     */
    private boolean inGracePeriod;

    public GameManager(ManhuntPlugin plugin) {
        this.plugin = plugin;
        this.gracePeriodSeconds = plugin.getConfigManager().getGracePeriod();
    }

    public void startGame() {
        if (gameRunning) {
            return;
        }

        if (!validateTeams()) {
            return;
        }

        gameRunning = true;
        inGracePeriod = true;
        // This is re-read on every start, so a changed config applies to the next round. The
        // constructor's read only serves getGracePeriodSeconds before the first start.
        gracePeriodSeconds = plugin.getConfigManager().getGracePeriod();
        setupPlayers();
        startGracePeriod();
        startSuddenDeathTimer();
        
        Bukkit.broadcastMessage("§a[Manhunt] The hunt has begun! Runners have " + gracePeriodSeconds + " seconds head start!");
    }

    public void endGame() {
        if (!gameRunning) {
            return;
        }

        gameRunning = false;
        inGracePeriod = false;
        
        if (gracePeriodTask != null) {
            gracePeriodTask.cancel();
        }
        
        if (suddenDeathTask != null) {
            suddenDeathTask.cancel();
        }

        // This must run before the sets are cleared, because it iterates them to find whom to
        // reset.
        resetPlayers();
        hunters.clear();
        runners.clear();
        spectators.clear();
        
        Bukkit.broadcastMessage("§c[Manhunt] Game has ended!");
    }

    public void addHunter(Player player) {
        if (gameRunning) {
            player.sendMessage("§c[Manhunt] Cannot join while game is in progress!");
            return;
        }
        
        runners.remove(player.getUniqueId());
        spectators.remove(player.getUniqueId());
        hunters.add(player.getUniqueId());
        player.sendMessage("§a[Manhunt] You have joined as a Hunter!");
    }

    public void addRunner(Player player) {
        if (gameRunning) {
            player.sendMessage("§c[Manhunt] Cannot join while game is in progress!");
            return;
        }
        
        hunters.remove(player.getUniqueId());
        spectators.remove(player.getUniqueId());
        runners.add(player.getUniqueId());
        player.sendMessage("§a[Manhunt] You have joined as a Runner!");
    }

    /**
     * Unlike the other two add methods, this has no gameRunning check, so a hunter or runner can
     * switch mid-round. endGame then treats them as a spectator and restores only their game mode.
     */
    public void addSpectator(Player player) {
        hunters.remove(player.getUniqueId());
        runners.remove(player.getUniqueId());
        spectators.add(player.getUniqueId());
        player.setGameMode(GameMode.SPECTATOR);
        player.sendMessage("§a[Manhunt] You are now spectating!");
    }

    private boolean validateTeams() {
        if (runners.isEmpty()) {
            Bukkit.broadcastMessage("§c[Manhunt] Cannot start game without runners!");
            return false;
        }
        if (hunters.isEmpty()) {
            Bukkit.broadcastMessage("§c[Manhunt] Cannot start game without hunters!");
            return false;
        }
        return true;
    }

    private void setupPlayers() {
        for (UUID hunterId : hunters) {
            // An offline UUID gives null and is skipped, so a logged-off player keeps their team
            // entry but is not equipped.
            Player hunter = Bukkit.getPlayer(hunterId);
            if (hunter != null) {
                hunter.setGameMode(GameMode.SURVIVAL);
                hunter.getInventory().clear();
                hunter.getInventory().addItem(CompassManager.createTrackingCompass());
            }
        }
        
        for (UUID runnerId : runners) {
            Player runner = Bukkit.getPlayer(runnerId);
            if (runner != null) {
                runner.setGameMode(GameMode.SURVIVAL);
                runner.getInventory().clear();
            }
        }
    }

    private void resetPlayers() {
        for (UUID playerId : hunters) {
            Player player = Bukkit.getPlayer(playerId);
            if (player != null) {
                player.setGameMode(GameMode.SURVIVAL);
                player.getInventory().clear();
            }
        }
        for (UUID playerId : runners) {
            Player player = Bukkit.getPlayer(playerId);
            if (player != null) {
                player.setGameMode(GameMode.SURVIVAL);
                player.getInventory().clear();
            }
        }
        // Spectators only get their game mode back. Their inventories are not cleared.
        for (UUID playerId : spectators) {
            Player player = Bukkit.getPlayer(playerId);
            if (player != null) {
                player.setGameMode(GameMode.SURVIVAL);
            }
        }
    }

    private void startGracePeriod() {
        // The delay is in ticks at 20 per second, so a 30-second grace period gives 600 ticks.
        gracePeriodTask = Bukkit.getScheduler().runTaskLater(plugin, () -> {
            inGracePeriod = false;
            Bukkit.broadcastMessage("§c[Manhunt] Grace period has ended! The hunt is on!");
        }, gracePeriodSeconds * 20L);
    }

    private void startSuddenDeathTimer() {
        int suddenDeathMinutes = plugin.getConfigManager().getSuddenDeathTime();
        // This fires once after the configured minutes. For example, 10 minutes gives 10 * 60 * 20
        // = 12000 ticks, and the long literal makes the final product a long.
        suddenDeathTask = Bukkit.getScheduler().runTaskLater(plugin, () -> {
            Bukkit.broadcastMessage("§c[Manhunt] Sudden Death activated! All players receive damage boost!");
        }, suddenDeathMinutes * 60 * 20L);
    }

    public boolean isHunter(Player player) {
        return hunters.contains(player.getUniqueId());
    }

    public boolean isRunner(Player player) {
        return runners.contains(player.getUniqueId());
    }

    public boolean isSpectator(Player player) {
        return spectators.contains(player.getUniqueId());
    }

    public boolean isGameRunning() {
        return gameRunning;
    }

    /**
     * Returns the live set, not a copy, so a caller's changes alter the team directly.
     */
    public Set<UUID> getHunters() {
        return hunters;
    }

    public Set<UUID> getRunners() {
        return runners;
    }

    public Set<UUID> getSpectators() {
        return spectators;
    }

    public int getGracePeriodSeconds() {
        return gracePeriodSeconds;
    }

    public boolean isInGracePeriod() {
        return inGracePeriod;
    }
}
