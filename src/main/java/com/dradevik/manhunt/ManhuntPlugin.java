/*
 * Plugin entry point that builds the shared config and game managers when the server enables it,
 * connects the /manhunt, /hunter, /runner and /spectate commands and four event listeners to them,
 * and ends any game when the server disables it. Other classes reach the managers through the
 * getters or the static instance.
 */
package com.dradevik.manhunt;

import com.dradevik.manhunt.commands.HunterCommand;
import com.dradevik.manhunt.commands.ManhuntCommand;
import com.dradevik.manhunt.commands.RunnerCommand;
import com.dradevik.manhunt.commands.SpectateCommand;
import com.dradevik.manhunt.config.ConfigManager;
import com.dradevik.manhunt.game.GameManager;
import com.dradevik.manhunt.listeners.AdvancementListener;
import com.dradevik.manhunt.listeners.CompassListener;
import com.dradevik.manhunt.listeners.GameListener;
import com.dradevik.manhunt.listeners.PlayerListener;

import org.bukkit.plugin.java.JavaPlugin;

public class ManhuntPlugin extends JavaPlugin {
    /**
     * Set in onEnable, so it is null before the plugin is enabled.
     */
    private static ManhuntPlugin instance;
    private GameManager gameManager;
    private ConfigManager configManager;

    @Override
    public void onEnable() {
        instance = this;
        // Built first so settings are read from disk before GameManager is constructed.
        configManager = new ConfigManager(this);
        gameManager = new GameManager(this);

        // Register commands
        registerCommands();

        // Register listeners
        registerListeners();

        getLogger().info("Manhunt Plugin has been enabled!");
    }

    @Override
    public void onDisable() {
        // Null when onEnable stopped before creating it.
        if (gameManager != null) {
            gameManager.endGame();
        }
        getLogger().info("Manhunt Plugin has been disabled!");
    }

    private void registerCommands() {
        // Each name must be declared in the plugin's command descriptor, or getCommand returns
        // null and setExecutor throws.
        getCommand("manhunt").setExecutor(new ManhuntCommand(this));
        getCommand("hunter").setExecutor(new HunterCommand(this));
        getCommand("runner").setExecutor(new RunnerCommand(this));
        getCommand("spectate").setExecutor(new SpectateCommand(this));
    }

    private void registerListeners() {
        getServer().getPluginManager().registerEvents(new PlayerListener(this), this);
        getServer().getPluginManager().registerEvents(new GameListener(this), this);
        getServer().getPluginManager().registerEvents(new CompassListener(this), this);
        getServer().getPluginManager().registerEvents(new AdvancementListener(this), this);
    }

    public static ManhuntPlugin getInstance() {
        return instance;
    }

    public GameManager getGameManager() {
        return gameManager;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }
}
