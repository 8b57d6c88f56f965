// Stand-in for the Bukkit API: one of the stand-in server's three worlds.
package org.bukkit;

public class World {
    public enum Environment {
        NORMAL, NETHER, THE_END
    }

    private final String name;
    private final Environment environment;
    private final Location spawn;

    public World(String name, Environment environment) {
        this.name = name;
        this.environment = environment;
        // Every spawn here is fixed at 0, 64, 0, unlike generated worlds.
        this.spawn = new Location(this, 0, 64, 0);
    }

    public String getName() {
        return name;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public Location getSpawnLocation() {
        return spawn;
    }
}
