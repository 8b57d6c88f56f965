// Stand-in for the Bukkit API: an arrow, shot by a player.
package org.bukkit.entity;

/**
 * The shooter is a Player, not Bukkit's ProjectileSource.
 */
public record Projectile(Player getShooter) implements Entity {
}
