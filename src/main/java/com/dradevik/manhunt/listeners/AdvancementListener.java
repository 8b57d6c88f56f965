/*
 * Reacts to advancements that runners complete during a running game by announcing milestones to
 * the whole server. Entering the Nether or the End also calls CompassManager.updateCompass for
 * every online hunter with that runner. Killing the Ender Dragon announces a runner win and ends
 * the round through GameManager.endGame.
 */
package com.dradevik.manhunt.listeners;

import com.dradevik.manhunt.ManhuntPlugin;
import com.dradevik.manhunt.game.CompassManager;

import org.bukkit.Bukkit;
import org.bukkit.advancement.Advancement;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerAdvancementDoneEvent;

public class AdvancementListener implements Listener {
    private final ManhuntPlugin plugin;

    public AdvancementListener(ManhuntPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerAdvancement(PlayerAdvancementDoneEvent event) {
        if (!plugin.getGameManager().isGameRunning()) {
            return;
        }

        Player player = event.getPlayer();
        
        // Hunters' and spectators' advancements are ignored, as are players on no team.
        if (!plugin.getGameManager().isRunner(player)) {
            return;
        }

        Advancement advancement = event.getAdvancement();
        // Only the key's path is compared, such as "story/enter_the_nether", with the namespace
        // dropped. An advancement that matches no case does nothing.
        String name = advancement.getKey().getKey();

        switch (name) {
            case "story/enter_the_nether" -> {
                Bukkit.broadcastMessage("§6§l" + player.getName() + " has entered the Nether!");
                updateHunterCompasses(player);
            }
            case "story/enter_the_end" -> {
                Bukkit.broadcastMessage("§5§l" + player.getName() + " has entered The End!");
                updateHunterCompasses(player);
            }
            case "story/mine_diamond" -> Bukkit.broadcastMessage("§b" + player.getName() + " has found diamonds!");
            case "nether/find_fortress" -> Bukkit.broadcastMessage("§c" + player.getName() + " has found a Nether Fortress!");
            case "nether/obtain_blaze_rod" -> Bukkit.broadcastMessage("§6" + player.getName() + " has obtained a Blaze Rod!");
            case "story/follow_ender_eye" -> Bukkit.broadcastMessage("§5" + player.getName() + " is tracking the Stronghold!");
            case "end/kill_dragon" -> {
                Bukkit.broadcastMessage("§d§l" + player.getName() + " has defeated the Ender Dragon!");
                plugin.getServer().broadcastMessage("§6§lGame Over! Runners Win!");
                // After this, isGameRunning is false and all teams are empty, so further
                // advancements are ignored until a new round starts.
                plugin.getGameManager().endGame();
            }
        }
    }

    private void updateHunterCompasses(Player runner) {
        // Hunters are found by scanning online players, so a hunter who is offline gets no compass
        // update.
        for (Player hunter : Bukkit.getOnlinePlayers()) {
            if (plugin.getGameManager().isHunter(hunter)) {
                CompassManager.updateCompass(hunter, runner);
            }
        }
    }
}
