/*
 * Keeps the game settings in fields, loaded from the plugin's config.yml with defaults and written
 * back whenever one changes. loadConfig fills every field from the file. Each setter stores its
 * value and then calls saveConfig, which copies all nine fields into the in-memory configuration
 * and saves the file. Readers use the getters, so changes take effect at once without a reload.
 */
package com.dradevik.manhunt.config;

import com.dradevik.manhunt.ManhuntPlugin;

import org.bukkit.configuration.file.FileConfiguration;

public class ConfigManager {
    private final ManhuntPlugin plugin;
    /**
     * The plugin's in-memory configuration, replaced on every loadConfig.
     */
    private FileConfiguration config;

    // Game settings
    private int gracePeriod;
    private int suddenDeathTime;
    private boolean netheriteEnabled;
    private boolean hunterReviveEnabled;
    private int hunterReviveTime;
    private boolean deathSwapEnabled;
    private int deathSwapInterval;
    private double runnerHealthBonus;
    private double runnerSpeedBonus;

    public ConfigManager(ManhuntPlugin plugin) {
        this.plugin = plugin;
        // Loading here means the getters return file or default values as soon as the object
        // exists.
        loadConfig();
    }

    public void loadConfig() {
        // Writes the bundled default file only when none exists yet, then rereads the copy on disk
        // so edits made since the last load are picked up.
        plugin.saveDefaultConfig();
        plugin.reloadConfig();
        this.config = plugin.getConfig();

        // Load all settings
        this.gracePeriod = config.getInt("grace-period", 30);
        // Each second argument is the value used when a key is missing, so a file without these
        // keys gives a grace period of 30, a sudden-death time of 60 and a revive time of 300.
        this.suddenDeathTime = config.getInt("sudden-death-time", 60);
        this.netheriteEnabled = config.getBoolean("netherite-enabled", true);
        this.hunterReviveEnabled = config.getBoolean("hunter-revive.enabled", true);
        this.hunterReviveTime = config.getInt("hunter-revive.time", 300);
        this.deathSwapEnabled = config.getBoolean("death-swap.enabled", false);
        this.deathSwapInterval = config.getInt("death-swap.interval", 300);
        this.runnerHealthBonus = config.getDouble("runner-buffs.health", 0.0);
        this.runnerSpeedBonus = config.getDouble("runner-buffs.speed", 0.0);
    }

    /**
     * Writes every field, not only the changed one, so a value edited on disk after the last load
     * is overwritten by the field held here.
     */
    public void saveConfig() {
        // Save all settings
        config.set("grace-period", gracePeriod);
        config.set("sudden-death-time", suddenDeathTime);
        config.set("netherite-enabled", netheriteEnabled);
        config.set("hunter-revive.enabled", hunterReviveEnabled);
        config.set("hunter-revive.time", hunterReviveTime);
        config.set("death-swap.enabled", deathSwapEnabled);
        config.set("death-swap.interval", deathSwapInterval);
        config.set("runner-buffs.health", runnerHealthBonus);
        config.set("runner-buffs.speed", runnerSpeedBonus);
        plugin.saveConfig();
    }

    // Setters
    public void setGracePeriod(int seconds) {
        // Like every setter here, stores the value as given and saves the file at once.
        this.gracePeriod = seconds;
        saveConfig();
    }

    public void setSuddenDeathTime(int minutes) {
        this.suddenDeathTime = minutes;
        saveConfig();
    }

    public void setNetheriteEnabled(boolean enabled) {
        this.netheriteEnabled = enabled;
        saveConfig();
    }

    public void setHunterReviveEnabled(boolean enabled) {
        this.hunterReviveEnabled = enabled;
        saveConfig();
    }

    public void setHunterReviveTime(int seconds) {
        this.hunterReviveTime = seconds;
        saveConfig();
    }

    public void setDeathSwapEnabled(boolean enabled) {
        this.deathSwapEnabled = enabled;
        saveConfig();
    }

    public void setDeathSwapInterval(int seconds) {
        this.deathSwapInterval = seconds;
        saveConfig();
    }

    public void setRunnerHealthBonus(double bonus) {
        this.runnerHealthBonus = bonus;
        saveConfig();
    }

    public void setRunnerSpeedBonus(double bonus) {
        this.runnerSpeedBonus = bonus;
        saveConfig();
    }

    // Getters
    public int getGracePeriod() { return gracePeriod; }
    public int getSuddenDeathTime() { return suddenDeathTime; }
    public boolean isNetheriteEnabled() { return netheriteEnabled; }
    public boolean isHunterReviveEnabled() { return hunterReviveEnabled; }
    public int getHunterReviveTime() { return hunterReviveTime; }
    public boolean isDeathSwapEnabled() { return deathSwapEnabled; }
    public int getDeathSwapInterval() { return deathSwapInterval; }
    public double getRunnerHealthBonus() { return runnerHealthBonus; }
    public double getRunnerSpeedBonus() { return runnerSpeedBonus; }
}
