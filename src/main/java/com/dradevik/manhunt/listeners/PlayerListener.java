/*
 * Keeps roles and the win condition in step while a game runs, reacting to joins, quits, deaths
 * and respawns. Players joining mid-game become spectators. A runner who quits or dies is handed
 * to addSpectator, and the runner set is then rechecked, so the game ends with a hunter win once
 * it is empty. A hunter who dies either waits out a timed revive in spectator mode or becomes a
 * spectator for good, and every hunter respawn adds a fresh tracking compass.
 */
package com.dradevik.manhunt.listeners;

import com.dradevik.manhunt.ManhuntPlugin;
import com.dradevik.manhunt.game.CompassManager;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class PlayerListener implements Listener {
    private final ManhuntPlugin plugin;

    public PlayerListener(ManhuntPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        
        if (plugin.getGameManager().isGameRunning()) {
            // No role check is made, so every join during a game goes through addSpectator.
            plugin.getGameManager().addSpectator(player);
            player.sendMessage("§eA game is currently in progress. You've been set as a spectator.");
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        
        if (plugin.getGameManager().isGameRunning()) {
            if (plugin.getGameManager().isRunner(player)) {
                plugin.getServer().broadcastMessage("§c" + player.getName() + " (Runner) has disconnected!");
                plugin.getGameManager().addSpectator(player);
                // The emptiness test runs after addSpectator, so it sees whatever runner set that
                // call leaves behind.
                if (plugin.getGameManager().getRunners().isEmpty()) {
                    plugin.getServer().broadcastMessage("§6§lGame Over! Hunters Win!");
                    plugin.getGameManager().endGame();
                }
            } else if (plugin.getGameManager().isHunter(player)) {
                plugin.getServer().broadcastMessage("§c" + player.getName() + " (Hunter) has disconnected!");
            }
        }
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();
        
        if (!plugin.getGameManager().isGameRunning()) {
            return;
        }

        if (plugin.getGameManager().isRunner(player)) {
            plugin.getServer().broadcastMessage("§c§lRunner " + player.getName() + " has been eliminated!");
            plugin.getGameManager().addSpectator(player);
            
            if (plugin.getGameManager().getRunners().isEmpty()) {
                plugin.getServer().broadcastMessage("§6§lGame Over! Hunters Win!");
                plugin.getGameManager().endGame();
            }
        } else if (plugin.getGameManager().isHunter(player)) {
            plugin.getServer().broadcastMessage("§c§lHunter " + player.getName() + " has been eliminated!");
            
            // With revive enabled, the hunter keeps the hunter role and is only switched to
            // spectator game mode for the wait.
            if (plugin.getConfigManager().isHunterReviveEnabled()) {
                int reviveTime = plugin.getConfigManager().getHunterReviveTime();
                plugin.getServer().broadcastMessage("§e" + player.getName() + " will respawn in " + reviveTime + " seconds!");
                player.setGameMode(GameMode.SPECTATOR);
                // The delay is in ticks at 20 per second, so a revive time of 10 seconds schedules
                // the switch back to survival 200 ticks later.
                Bukkit.getScheduler().runTaskLater(plugin, () -> player.setGameMode(GameMode.SURVIVAL), reviveTime * 20L);
            } else {
                plugin.getGameManager().addSpectator(player);
            }
        }
    }

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        Player player = event.getPlayer();
        
        if (!plugin.getGameManager().isGameRunning()) {
            return;
        }

        // Only hunters are given a compass on respawn; runners and spectators respawn with nothing
        // added.
        if (plugin.getGameManager().isHunter(player)) {
            player.getInventory().addItem(CompassManager.createTrackingCompass());
        }
    }
}
