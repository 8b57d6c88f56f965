// Stand-in for the Bukkit API: what can deal or take damage.
package org.bukkit.entity;

public interface Entity {
}
