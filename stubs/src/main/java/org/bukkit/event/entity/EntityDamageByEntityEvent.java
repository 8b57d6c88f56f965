// Stand-in for the Bukkit API: one player hits another; handlers may change the damage or cancel the hit.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

public class EntityDamageByEntityEvent {
    private final Player damager;
    private final Player entity;
    private double damage;
    private boolean cancelled;

    public EntityDamageByEntityEvent(Player damager, Player entity, double damage) {
        this.damager = damager;
        this.entity = entity;
        this.damage = damage;
    }

    public Player getDamager() {
        return damager;
    }

    public Player getEntity() {
        return entity;
    }

    public double getDamage() {
        return damage;
    }

    public void setDamage(double damage) {
        this.damage = damage;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
