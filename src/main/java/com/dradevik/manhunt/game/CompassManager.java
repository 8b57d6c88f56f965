/*
 * Builds and recognises the hunters' tracking compass and aims it at a runner. A compass is marked
 * by a one-byte tag in its persistent data under a plugin-scoped key, and isTrackingCompass tests
 * only for that tag, so the display name plays no part in recognition. updateCompass uses the same
 * test to find the compass in either hand. getNearestRunner picks, from the game's runner UUIDs, a
 * target that a caller can pass to updateCompass.
 */
package com.dradevik.manhunt.game;

import com.dradevik.manhunt.ManhuntPlugin;

import java.util.Arrays;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.CompassMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class CompassManager {

    /**
     * The key is built when the class is first loaded, so the plugin instance must already be
     * available at that moment.
     */
    private static final NamespacedKey TRACKING_COMPASS_KEY = new NamespacedKey(ManhuntPlugin.getInstance(), "tracking_compass");

    public static ItemStack createTrackingCompass() {
        ItemStack compass = new ItemStack(Material.COMPASS);
        CompassMeta meta = (CompassMeta) compass.getItemMeta();
        
        // When no meta is returned, a plain compass without the tag comes back, and
        // isTrackingCompass will reject it.
        if (meta != null) {
            meta.setDisplayName("§c§lRunner Tracker");
            meta.setLore(Arrays.asList("§7Right-click to track the nearest runner", "§7Works across all dimensions"));
            
            PersistentDataContainer container = meta.getPersistentDataContainer();
            // Only the presence of the key is ever tested; the stored value 1 is never read.
            container.set(TRACKING_COMPASS_KEY, PersistentDataType.BYTE, (byte) 1);
            
            compass.setItemMeta(meta);
        }
        
        return compass;
    }

    public static boolean isTrackingCompass(ItemStack item) {
        // Null items and non-compasses are rejected here, so the CompassMeta cast below only runs
        // on compass items.
        if (item == null || item.getType() != Material.COMPASS) {
            return false;
        }
        
        CompassMeta meta = (CompassMeta) item.getItemMeta();
        if (meta == null) {
            return false;
        }
        
        PersistentDataContainer container = meta.getPersistentDataContainer();
        return container.has(TRACKING_COMPASS_KEY, PersistentDataType.BYTE);
    }

    public static void updateCompass(Player hunter, Player target) {
        ItemStack compass = hunter.getInventory().getItemInMainHand();
        
        // The main hand wins: if both hands hold tracking compasses, only the main-hand one is
        // updated, and if neither does, nothing changes.
        if (!isTrackingCompass(compass)) {
            compass = hunter.getInventory().getItemInOffHand();
            if (!isTrackingCompass(compass)) {
                return;
            }
        }
        
        CompassMeta meta = (CompassMeta) compass.getItemMeta();
        if (meta == null) {
            return;
        }
        
        World hunterWorld = hunter.getWorld();
        World targetWorld = target.getWorld();
        
        // This compares dimension types, not world identity, so two different worlds of the same
        // environment take this branch.
        if (hunterWorld.getEnvironment() == targetWorld.getEnvironment()) {
            meta.setLodestone(target.getLocation());
            // Untracked lodestone mode lets the compass point at the stored location without a
            // lodestone block being there.
            meta.setLodestoneTracked(false);
            meta.setDisplayName("§c§lTracking: " + target.getName());
        } else {
            String dimension = getDimensionName(targetWorld.getEnvironment());
            meta.setDisplayName("§c§lRunner is in " + dimension);
            // Target is in another dimension: point at the hunter's world spawn instead
            meta.setLodestone(hunterWorld.getSpawnLocation());
        }
        
        // The name and target edits reach the item only when the meta is written back here.
        compass.setItemMeta(meta);
    }

    /**
     * Any environment other than NETHER or THE_END, including NORMAL, is reported as "Overworld".
     */
    private static String getDimensionName(World.Environment environment) {
        switch (environment) {
            case NETHER:
                return "The Nether";
            case THE_END:
                return "The End";
            default:
                return "Overworld";
        }
    }

    public static Player getNearestRunner(Player hunter) {
        GameManager gameManager = ManhuntPlugin.getInstance().getGameManager();
        Player nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        
        for (UUID runnerUUID : gameManager.getRunners()) {
            Player runner = Bukkit.getPlayer(runnerUUID);
            if (runner != null && runner.isOnline()) {
                // A runner in a different world gets Double.MAX_VALUE rather than a real distance,
                // because distances across worlds cannot be compared.
                double distance = runner.getWorld().equals(hunter.getWorld()) ? hunter.getLocation().distance(runner.getLocation()) : Double.MAX_VALUE;
                // The null test lets the first online runner win even at MAX_VALUE, so a hunter
                // still gets a target when every runner is elsewhere. After that, only a strictly
                // smaller distance replaces it, and ties keep the earlier runner: runners at 40
                // and 25 blocks give the one at 25. The result is null only when no runner is
                // online.
                if (nearest == null || distance < nearestDistance) {
                    nearestDistance = distance;
                    nearest = runner;
                }
            }
        }
        
        return nearest;
    }
}
