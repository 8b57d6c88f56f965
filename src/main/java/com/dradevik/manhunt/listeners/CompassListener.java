/*
 * On a right-click, points a hunter's tracking compass at the nearest runner. The plug-in's game
 * manager checks that a game is running and that the clicker hunts, and the static CompassManager
 * helpers recognise the held item, choose the runner and update the compass; any other click,
 * player or item does nothing.
 */
package com.dradevik.manhunt.listeners;

import com.dradevik.manhunt.ManhuntPlugin;
import com.dradevik.manhunt.game.CompassManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class CompassListener implements Listener {
    private final ManhuntPlugin plugin;

    public CompassListener(ManhuntPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }

        Player player = event.getPlayer();
        
        if (!plugin.getGameManager().isGameRunning() || !plugin.getGameManager().isHunter(player)
                || !CompassManager.isTrackingCompass(event.getItem())) {
            return;
        }

        Player runner = CompassManager.getNearestRunner(player);
        // With no runner to track, the click ends with a red chat message, and the compass keeps
        // whatever it pointed at before.
        if (runner == null) {
            player.sendMessage("§cNo runners are online to track!");
            return;
        }
        CompassManager.updateCompass(player, runner);
    }
}
