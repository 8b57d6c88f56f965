/*
 * Enforces game rules on crafting and on player-versus-player damage while a game runs; outside a
 * game, both handlers return at once and leave the event untouched. Crafting a netherite result is
 * cancelled when the config disables netherite. Damage is first traced back to the player who shot
 * it. Grace-period and friendly-fire rules may then cancel it, and damage to runners is finally
 * scaled down by the configured health bonus.
 */
package com.dradevik.manhunt.listeners;

import com.dradevik.manhunt.ManhuntPlugin;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.ItemStack;

public class GameListener implements Listener {
    private final ManhuntPlugin plugin;

    public GameListener(ManhuntPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onCraftItem(CraftItemEvent event) {
        if (!plugin.getGameManager().isGameRunning()) {
            return;
        }

        if (!plugin.getConfigManager().isNetheriteEnabled()) {
            ItemStack result = event.getRecipe().getResult();
            // This is a substring match on the material name, so any result such as
            // NETHERITE_SWORD or NETHERITE_INGOT is blocked.
            if (result.getType().name().contains("NETHERITE")) {
                event.setCancelled(true);
                Player player = (Player) event.getWhoClicked();
                player.sendMessage("§cNetherite crafting is disabled in this game!");
            }
        }
    }

    @EventHandler
    public void onEntityDamage(EntityDamageByEntityEvent event) {
        if (!plugin.getGameManager().isGameRunning()) {
            return;
        }

        Entity attacker = event.getDamager();
        // Projectiles are credited to the player who shot them, so ranged attacks follow the same
        // rules as melee. A projectile from a non-player stays the attacker and skips every rule
        // below.
        if (attacker instanceof Projectile && ((Projectile) attacker).getShooter() instanceof Player) {
            attacker = (Player) ((Projectile) attacker).getShooter();
        }

        if (attacker instanceof Player && event.getEntity() instanceof Player) {
            Player damager = (Player) attacker;
            Player victim = (Player) event.getEntity();

            // The grace rule only blocks hunters hitting runners; runners can still damage hunters
            // during grace.
            if (plugin.getGameManager().isInGracePeriod()) {
                if (plugin.getGameManager().isHunter(damager) && plugin.getGameManager().isRunner(victim)) {
                    event.setCancelled(true);
                    damager.sendMessage("§cYou cannot damage runners during the grace period!");
                }
            }

            // Each rule is a separate if, not an else-if, so one event can pass through several of
            // them.
            if (plugin.getGameManager().isHunter(damager) && plugin.getGameManager().isHunter(victim)) {
                event.setCancelled(true);
                damager.sendMessage("§cYou cannot damage other hunters!");
            }

            if (plugin.getGameManager().isRunner(victim)) {
                double healthBonus = plugin.getConfigManager().getRunnerHealthBonus();
                if (healthBonus > 0) {
                    // The hit is divided by one plus the bonus: 6 damage with a bonus of 0.5
                    // becomes 4. This applies to every player attacker, whatever their role.
                    event.setDamage(event.getDamage() / (1 + healthBonus));
                }
            }
        }
    }
}
