// Stand-in for the Bukkit API: a namespaced key, such as a plug-in's data key or an advancement's.
package org.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

public record NamespacedKey(String namespace, String key) {
    public NamespacedKey(JavaPlugin plugin, String key) {
        this(plugin.getName().toLowerCase(), key);
    }

    public String getKey() {
        return key;
    }
}
