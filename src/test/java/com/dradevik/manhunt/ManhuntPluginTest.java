/*
 * Drives the whole plug-in end to end through a Server that replays host actions such as joins,
 * commands, hits, crafts, deaths and waits. Each test then checks the printed lines, the game
 * manager's teams and flags, the players' game modes and items, and the saved config.yml. Printed
 * lines are compared whole, with colour codes removed, so both a message's wording and its [NAME]
 * or [broadcast] prefix matter. Time moves only on a "wait" action, which the server turns into
 * twenty ticks a second, so timer tests can count seconds exactly.
 */
package com.dradevik.manhunt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradevik.manhunt.game.GameManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.CompassMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

class ManhuntPluginTest {
    /**
     * JUnit gives every test a new empty folder, so no test sees a config.yml that another test
     * saved.
     */
    @TempDir
    File plugins;
    Server server;
    ManhuntPlugin plugin;
    GameManager game;

    /**
     * The plug-in is loaded from the test class loader, so its classes come from the test class
     * path rather than from a jar; each new Server also registers itself as Bukkit's server in its
     * constructor.
     */
    @BeforeEach
    void load() throws Exception {
        server = new Server();
        plugin = (ManhuntPlugin) server.load(getClass().getClassLoader(), plugins);
        game = plugin.getGameManager();
    }

    /**
     * Runs the lines in order; an unknown action or the name of a player who is not online throws
     * and fails the test.
     */
    void act(String... lines) {
        Arrays.stream(lines).forEach(server::act);
    }

    /**
     * Matches any line printed so far in the test, so the order between messages is never checked.
     */
    boolean said(String line) {
        return server.printed.contains(line);
    }

    // Alice (an op) runs, Bob hunts.
    void startGame() {
        act("join Alice op", "join Bob", "cmd Alice /runner", "cmd Bob /hunter", "cmd Alice /manhunt start");
    }

    /**
     * Throws if no online player has this name, so looking up a player after "quit" fails here.
     */
    Player player(String name) {
        return server.getOnlinePlayers().stream().filter(p -> p.getName().equals(name)).findFirst().orElseThrow();
    }

    /**
     * An empty main hand gives null, so calling this then throws; a held item that is not a
     * compass fails the cast.
     */
    CompassMeta tracker(String name) {
        return (CompassMeta) player(name).getInventory().getItemInMainHand().getItemMeta();
    }

    /**
     * SnakeYAML keeps a mapping's file order, so comparing the map's toString also checks key
     * order and value types: 30 written as 30.0 would not match.
     */
    String savedConfig() throws Exception {
        return new Yaml().load(Files.readString(plugins.toPath().resolve("Manhunt/config.yml"))).toString();
    }

    /**
     * Enabling alone, before any action, has written the default config, bound an executor to each
     * of the four commands and logged the enable line; onDisable during a running game then ends
     * it with a broadcast.
     */
    @Test
    void enablingWritesTheDefaultConfigAndRegistersTheCommandsAndDisablingEndsTheGame() throws Exception {
        assertEquals("{grace-period=30, sudden-death-time=60, netherite-enabled=true, hunter-revive={enabled=true, time=300}, "
                + "death-swap={enabled=false, interval=300}, runner-buffs={health=0.0, speed=0.0}}", savedConfig());
        for (String command : new String[] {"manhunt", "hunter", "runner", "spectate"}) {
            assertNotNull(plugin.getCommand(command).getExecutor(), command);
        }
        assertTrue(said("[INFO] Manhunt Plugin has been enabled!"));

        startGame();
        plugin.onDisable();
        assertFalse(game.isGameRunning());
        assertTrue(said("[broadcast] [Manhunt] Game has ended!"));
    }

    /**
     * Bob is not an op and gets the help without the config line; Alice, an op, gets it with that
     * line for an unknown subcommand; the console is refused even for list.
     */
    @Test
    void helpListsTheCommandsWithTheConfigLineForAdminsOnly() {
        act("join Alice op", "join Bob", "cmd Bob /manhunt", "cmd Alice /manhunt nonsense", "cmd console /manhunt list");
        assertTrue(said("[Bob] === Manhunt Commands ==="));
        assertTrue(said("[Bob] /manhunt list - List all players and their roles"));
        assertFalse(said("[Bob] /manhunt config - Modify game settings"));
        assertTrue(said("[Alice] /manhunt config - Modify game settings"));
        assertTrue(said("[console] This command can only be used by players!"));
    }

    /**
     * Before each alias Alice is first put on the other team, so each assertion proves that alias
     * moved her rather than finding her already there.
     */
    @Test
    void eachTeamCommandPutsThePlayerOnItsTeam() {
        act("join Alice");
        Player alice = player("Alice");
        for (String hunter : new String[] {"/manhunt hunter", "/manhunt join", "/hunter"}) {
            act("cmd Alice /runner", "cmd Alice " + hunter);
            assertTrue(game.isHunter(alice), hunter);
        }
        for (String runner : new String[] {"/manhunt runner", "/runner"}) {
            act("cmd Alice /hunter", "cmd Alice " + runner);
            assertTrue(game.isRunner(alice), runner);
        }
        // Starting from hunter each time, every spectate alias must both take her off the hunters
        // and switch her game mode to spectator.
        for (String spectate : new String[] {"/manhunt spectate", "/manhunt leave", "/spectate"}) {
            act("cmd Alice /hunter", "cmd Alice " + spectate);
            assertTrue(game.isSpectator(alice) && !game.isHunter(alice), spectate);
            assertEquals(GameMode.SPECTATOR, alice.getGameMode());
        }
        assertTrue(said("[Alice] [Manhunt] You are now spectating!"));
    }

    /**
     * Team commands during a game leave both teams unchanged, and each sender gets the refusal.
     */
    @Test
    void joiningATeamDuringAGameIsRefused() {
        startGame();
        act("cmd Bob /runner", "cmd Alice /manhunt hunter");
        assertTrue(game.isHunter(player("Bob")) && game.isRunner(player("Alice")));
        assertTrue(said("[Bob] [Manhunt] Cannot join while game is in progress!"));
        assertTrue(said("[Alice] [Manhunt] Cannot join while game is in progress!"));
    }

    /**
     * The last nine printed lines are the list output: Carol joined mid-game and so is the only
     * spectator, and no wait has run, so the grace period is still on.
     */
    @Test
    void listShowsTheGameAndTheTeams() {
        startGame();
        act("join Carol", "cmd Carol /manhunt list");
        List<String> printed = server.printed;
        assertEquals(List.of("[Carol] === Game Status ===", "[Carol] Game Running: true", "[Carol] Grace Period: true",
                "[Carol] === Hunters ===", "[Carol] - Bob", "[Carol] === Runners ===", "[Carol] - Alice",
                "[Carol] === Spectators ===", "[Carol] - Carol"), printed.subList(printed.size() - 9, printed.size()));
    }

    /**
     * Alice spectates before she runs, and both players craft a sword first, so the start has to
     * put her back in survival, empty her hand and leave Bob holding only the tracker.
     */
    @Test
    void startPreparesThePlayersAndRunsTheGracePeriodAndSuddenDeathTimers() {
        act("join Alice op", "join Bob", "cmd Alice /spectate", "cmd Alice /runner", "cmd Bob /hunter",
                "craft Alice DIAMOND_SWORD", "craft Bob DIAMOND_SWORD", "cmd Alice /manhunt start");
        assertEquals(GameMode.SURVIVAL, player("Alice").getGameMode());
        assertNull(player("Alice").getInventory().getItemInMainHand());
        assertEquals("§c§lRunner Tracker", tracker("Bob").getDisplayName());
        // An empty slot 1 shows the sword Bob crafted is not kept beside the tracker.
        assertNull(player("Bob").getInventory().getContents()[1]);
        assertTrue(said("[broadcast] [Manhunt] The hunt has begun! Runners have 30 seconds head start!"));

        // With the default 30-second grace period, 29 seconds leave it on and the 30th second ends
        // it.
        act("wait 29");
        assertTrue(game.isInGracePeriod());
        act("wait 1");
        assertFalse(game.isInGracePeriod());
        assertTrue(said("[broadcast] [Manhunt] Grace period has ended! The hunt is on!"));
        // Sudden death counts from the start, not from the end of grace: 29 + 1 + 3569 = 3599
        // seconds is one short of the default 60 minutes (3600 seconds), and one more second
        // triggers it.
        act("wait 3569");
        assertFalse(said("[broadcast] [Manhunt] Sudden Death activated! All players receive damage boost!"));
        act("wait 1");
        assertTrue(said("[broadcast] [Manhunt] Sudden Death activated! All players receive damage boost!"));
    }

    /**
     * The runner check comes first: with nobody on a team the runner message is broadcast, and
     * once Alice runs the missing hunter is reported; the game stays stopped throughout.
     */
    @Test
    void startNeedsARunnerAndAHunter() {
        act("join Alice op", "cmd Alice /manhunt start");
        assertTrue(said("[broadcast] [Manhunt] Cannot start game without runners!"));
        act("cmd Alice /runner", "cmd Alice /manhunt start");
        assertTrue(said("[broadcast] [Manhunt] Cannot start game without hunters!"));
        assertFalse(game.isGameRunning());
    }

    /**
     * Bob is not an op, and a sender here holds a permission only as an op, so all three commands
     * are refused, the game never starts and the saved grace period stays at the default 30.
     */
    @Test
    void onlyAdminsStartStopOrConfigure() throws Exception {
        act("join Alice", "join Bob", "cmd Alice /runner", "cmd Bob /hunter",
                "cmd Bob /manhunt start", "cmd Bob /manhunt stop", "cmd Bob /manhunt config graceperiod 5");
        assertFalse(game.isGameRunning());
        assertTrue(said("[Bob] You don't have permission to start the game!"));
        assertTrue(said("[Bob] You don't have permission to stop the game!"));
        assertTrue(said("[Bob] You don't have permission to modify config!"));
        assertTrue(savedConfig().startsWith("{grace-period=30,"));
    }

    /**
     * Carol joins mid-game as a spectator; the stop has to put her back in survival, take Bob's
     * tracker and leave all three teams empty.
     */
    @Test
    void stopResetsThePlayersAndEmptiesTheTeams() {
        startGame();
        act("join Carol", "cmd Alice /manhunt stop");
        assertFalse(game.isGameRunning());
        assertEquals(GameMode.SURVIVAL, player("Carol").getGameMode());
        assertNull(player("Bob").getInventory().getItemInMainHand());
        assertTrue(game.getHunters().isEmpty() && game.getRunners().isEmpty() && game.getSpectators().isEmpty());
    }

    /**
     * Every setting is confirmed to Alice; the bad number and the unknown option change nothing,
     * so the revive time stays at 120 after "abc". The next game then uses the 10-second grace
     * period, which is over after wait 10.
     */
    @Test
    void configSettingsAreConfirmedSavedAndUsedByTheNextGame() throws Exception {
        act("join Alice op", "cmd Alice /manhunt config graceperiod 10", "cmd Alice /manhunt config suddendeath 5",
                "cmd Alice /manhunt config netherite false", "cmd Alice /manhunt config revivetime 120",
                "cmd Alice /manhunt config deathswap true", "cmd Alice /manhunt config runnerbuffs 0.5 0.2",
                "cmd Alice /manhunt config revivetime abc", "cmd Alice /manhunt config speed 2");
        for (String confirmation : new String[] {"Grace period set to 10 seconds!", "Sudden death time set to 5 minutes!",
                "Netherite disabled!", "Hunter revive time set to 120 seconds!", "Death swap enabled!",
                "Runner buffs set to 0.5 health and 0.2 speed!", "Invalid number format!", "Unknown config option!"}) {
            assertTrue(said("[Alice] " + confirmation), confirmation);
        }
        assertEquals("{grace-period=10, sudden-death-time=5, netherite-enabled=false, hunter-revive={enabled=true, time=120}, "
                + "death-swap={enabled=true, interval=300}, runner-buffs={health=0.5, speed=0.2}}", savedConfig());

        act("join Bob", "cmd Alice /runner", "cmd Bob /hunter", "cmd Alice /manhunt start", "wait 10");
        assertTrue(said("[broadcast] [Manhunt] The hunt has begun! Runners have 10 seconds head start!"));
        assertFalse(game.isInGracePeriod());
    }

    /**
     * Only options that begin with the typed prefix are offered, in this order: "s" gives start,
     * stop and spectate, and "r" after config gives revivetime and runnerbuffs.
     */
    @Test
    void tabCompletesSubcommandsAndSettingsByPrefix() {
        act("join Alice", "tab Alice /manhunt s", "tab Alice /manhunt config r");
        assertTrue(said("[tab] start stop spectate"));
        assertTrue(said("[tab] revivetime runnerbuffs"));
    }

    /**
     * With a health buff of 1 and a speed buff of 0: during grace Bob's arrow at Alice is
     * cancelled and Bob is told why, while Alice's 4-damage hit on hunter Bob goes through
     * unchanged. After the 30-second grace, Bob's 4-damage hit reaches Alice as 2.0.
     */
    @Test
    void huntersCannotHurtRunnersInTheGracePeriodAndRunnersTakeLessDamage() {
        act("join Alice op", "cmd Alice /manhunt config runnerbuffs 1 0");
        startGame();
        // The fifth word makes the server send Bob's hit as an arrow he shot, so the grace rule
        // has to cover arrows as well as direct hits.
        act("hit Bob Alice 4 arrow", "hit Alice Bob 4");
        assertTrue(said("[Bob] You cannot damage runners during the grace period!"));
        assertTrue(said("[hit] cancelled"));
        assertTrue(said("[hit] Alice dealt 4.0 damage to Bob"));
        act("wait 30", "hit Bob Alice 4");
        assertTrue(said("[hit] Bob dealt 2.0 damage to Alice"));
    }

    /**
     * Carol is on the hunters before the start; even after the grace period, a hit between two
     * hunters is cancelled.
     */
    @Test
    void huntersCannotHurtEachOther() {
        act("join Carol", "cmd Carol /hunter");
        startGame();
        act("wait 30", "hit Bob Carol 4");
        assertTrue(said("[Bob] You cannot damage other hunters!"));
        assertTrue(said("[hit] cancelled"));
    }

    /**
     * Netherite crafting is allowed by default, even mid-game; once it is disabled the ingot is
     * refused too, not only netherite gear.
     */
    @Test
    void netheriteCraftingIsCancelledOnlyWhenDisabled() {
        startGame();
        act("craft Alice NETHERITE_SWORD", "cmd Alice /manhunt config netherite false", "craft Alice NETHERITE_INGOT");
        assertTrue(said("[craft] NETHERITE_SWORD crafted"));
        assertTrue(said("[craft] NETHERITE_INGOT cancelled"));
        assertTrue(said("[Alice] Netherite crafting is disabled in this game!"));
    }

    /**
     * Bob stays at the world spawn (0, 64, 0). With Alice 100 and Carol 10 blocks away along x,
     * the tracker names Carol and sets its lodestone to her location; moving Alice to 5 makes her
     * the nearer runner.
     */
    @Test
    void theTrackerPointsAtTheNearestRunner() {
        act("join Carol", "cmd Carol /runner");
        startGame();
        act("tp Alice world 100 64 0", "tp Carol world 10 64 0", "use Bob");
        assertEquals("§c§lTracking: Carol", tracker("Bob").getDisplayName());
        assertEquals(new Location(player("Carol").getWorld(), 10, 64, 0), tracker("Bob").getLodestone());
        act("tp Alice world 5 64 0", "use Bob");
        assertEquals("§c§lTracking: Alice", tracker("Bob").getDisplayName());
    }

    /**
     * A runner in another dimension is named by that dimension, and the lodestone is set to the
     * hunter's own world spawn. At the end the stop empties the teams, Carol becomes the only
     * runner and quits before the start, so Bob's tracker finds no runner online.
     */
    @Test
    void theTrackerShowsTheRunnersDimensionOrThatNoRunnerIsOnline() {
        startGame();
        act("tp Alice world_nether 5 64 5", "use Bob");
        assertEquals("§c§lRunner is in The Nether", tracker("Bob").getDisplayName());
        assertEquals(player("Bob").getWorld().getSpawnLocation(), tracker("Bob").getLodestone());
        act("tp Alice world_the_end 5 64 5", "use Bob");
        assertEquals("§c§lRunner is in The End", tracker("Bob").getDisplayName());
        act("cmd Alice /manhunt stop", "join Carol", "cmd Carol /runner", "cmd Bob /hunter", "quit Carol", "cmd Alice /manhunt start", "use Bob");
        assertTrue(said("[Bob] No runners are online to track!"));
    }

    /**
     * Entering the Nether updates Bob's tracker even though Bob never uses it. Each advancement
     * listed here is broadcast as a milestone, and killing the dragon ends the game as a runner
     * win.
     */
    @Test
    void runnerAdvancementsAreBroadcastAndTheDragonEndsTheGame() {
        startGame();
        act("tp Alice world_nether 0 64 0", "advance Alice story/enter_the_nether");
        assertEquals("§c§lRunner is in The Nether", tracker("Bob").getDisplayName());
        act("advance Alice story/enter_the_end", "advance Alice story/mine_diamond", "advance Alice nether/find_fortress",
                "advance Alice nether/obtain_blaze_rod", "advance Alice story/follow_ender_eye");
        for (String milestone : new String[] {"Alice has entered the Nether!", "Alice has entered The End!",
                "Alice has found diamonds!", "Alice has found a Nether Fortress!", "Alice has obtained a Blaze Rod!",
                "Alice is tracking the Stronghold!"}) {
            assertTrue(said("[broadcast] " + milestone), milestone);
        }
        act("advance Alice end/kill_dragon");
        assertTrue(said("[broadcast] Game Over! Runners Win!"));
        assertFalse(game.isGameRunning());
    }

    /**
     * Carol, who joins mid-game, is made a spectator. Each quit is broadcast with the player's
     * role, and the hunters are declared winners once the only runner has quit.
     */
    @Test
    void joinsDuringAGameSpectateAndQuitsAreAnnouncedUntilNoRunnerIsLeft() {
        startGame();
        act("join Carol");
        assertTrue(game.isSpectator(player("Carol")));
        assertEquals(GameMode.SPECTATOR, player("Carol").getGameMode());
        assertTrue(said("[Carol] A game is currently in progress. You've been set as a spectator."));
        act("quit Bob", "quit Alice");
        assertTrue(said("[broadcast] Alice (Runner) has disconnected!"));
        assertTrue(said("[broadcast] Bob (Hunter) has disconnected!"));
        assertTrue(said("[broadcast] Game Over! Hunters Win!"));
    }

    /**
     * With two runners, the first death only moves Carol to the spectators while the game goes on;
     * the last runner's death ends the game as a hunter win.
     */
    @Test
    void aRunnersDeathEliminatesThemAndTheLastOneEndsTheGame() {
        act("join Carol", "cmd Carol /runner");
        startGame();
        act("die Carol");
        assertTrue(said("[broadcast] Runner Carol has been eliminated!"));
        assertTrue(game.isSpectator(player("Carol")) && game.isGameRunning());
        act("die Alice");
        assertTrue(said("[broadcast] Game Over! Hunters Win!"));
        assertFalse(game.isGameRunning());
    }

    /**
     * Revive is on by default with 300 seconds: Bob's inventory is cleared when he dies, yet after
     * respawning he is still a hunter with a new tracker and stays in spectator mode until 300
     * seconds pass. Turning revive off through the config manager, with no command, makes Carol's
     * death an elimination to spectator.
     */
    @Test
    void aHunterRespawnsWithATrackerAfterTheReviveTimeWhenReviveIsOnAndSpectatesWhenItIsOff() {
        act("join Carol", "cmd Carol /hunter");
        startGame();
        act("die Bob", "respawn Bob");
        assertTrue(said("[broadcast] Bob will respawn in 300 seconds!"));
        assertTrue(game.isHunter(player("Bob")));
        assertEquals("§c§lRunner Tracker", tracker("Bob").getDisplayName());
        assertEquals(GameMode.SPECTATOR, player("Bob").getGameMode());
        act("wait 300");
        assertEquals(GameMode.SURVIVAL, player("Bob").getGameMode());

        plugin.getConfigManager().setHunterReviveEnabled(false);
        act("die Carol");
        assertTrue(said("[broadcast] Hunter Carol has been eliminated!"));
        assertTrue(game.isSpectator(player("Carol")));
    }
}
