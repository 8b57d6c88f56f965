package com.dradevik.manhunt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ManhuntPluginTest {
    @TempDir
    File plugins;
    Server server;
    ManhuntPlugin plugin;

    @BeforeEach
    void load() throws Exception {
        server = new Server();
        plugin = (ManhuntPlugin) server.load(getClass().getClassLoader(), plugins);
    }

    FileConfiguration savedConfig() {
        return FileConfiguration.load(new File(plugins, "Manhunt/config.yml"));
    }

    @Test
    void enablingWritesTheDefaultConfigAndRegistersTheCommands() throws Exception {
        FileConfiguration config = savedConfig();
        assertEquals(30, config.getInt("grace-period", -1));
        assertEquals(60, config.getInt("sudden-death-time", -1));
        assertTrue(config.getBoolean("netherite-enabled", false));
        assertTrue(config.getBoolean("hunter-revive.enabled", false));
        assertEquals(300, config.getInt("hunter-revive.time", -1));
        assertEquals(false, config.getBoolean("death-swap.enabled", true));
        assertEquals(300, config.getInt("death-swap.interval", -1));
        assertEquals(0.0, config.getDouble("runner-buffs.health", -1));
        assertEquals(0.0, config.getDouble("runner-buffs.speed", -1));
        for (String command : new String[] {"manhunt", "hunter", "runner", "spectate"}) {
            assertNotNull(plugin.getCommand(command).getExecutor(), command);
        }
        assertTrue(server.printed.contains("[INFO] Manhunt Plugin has been enabled!"));
    }
}
