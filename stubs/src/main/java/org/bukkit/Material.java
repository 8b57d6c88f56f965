// Stand-in for the Bukkit API: the item types the plug-in and the stand-in server use.
package org.bukkit;

public enum Material {
    COMPASS, DIAMOND_SWORD, NETHERITE_INGOT, NETHERITE_SWORD
}
