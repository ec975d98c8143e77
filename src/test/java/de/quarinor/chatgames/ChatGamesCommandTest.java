/*
 * Checks each /chatgames subcommand by dispatching it as the console or as joined players and
 * reading what the server printed for it. PluginTest sets up a freshly enabled plugin in its own
 * temporary folder before each test, so config changes and stats made in one test do not reach
 * another. Rounds are won by chatting the active game's primary answer. Those wins make the stats
 * that the leaderboard, reset and stats commands then read.
 */
package de.quarinor.chatgames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class ChatGamesCommandTest extends PluginTest {

    @Test
    void helpShowsPlayerLinesAndAdminLinesToAdmins() {
        Player alex = server.join("Alex");
        // A player without admin permission sees the player lines but not the start line, and an
        // unknown subcommand prints the same help as none.
        String player = run(alex, "chatgames");
        assertTrue(player.contains("/chatgames top") && !player.contains("/chatgames start"), player);
        assertEquals(player, run(alex, "chatgames whatever"));
        // The console gets the admin lines as well.
        String admin = run("chatgames help");
        assertTrue(admin.contains("/chatgames top") && admin.contains("/chatgames start"), admin);
    }

    @Test
    void startIsRefusedWithoutPermissionTypeOrFreeSlot() {
        // Refusals are checked in turn: a plain player lacks permission, a missing type gets the
        // usage line, and an unknown type is named as not existing or disabled.
        assertTrue(run(server.join("Alex"), "chatgames start math").contains("You do not have permission"));
        assertTrue(run("chatgames start").contains("Usage: /chatgames start <type>"));
        assertTrue(run("chatgames start chess").contains("does not exist or is disabled"));
        // Limiting enabled-game-types to math makes reverse, a real type, refused like an unknown
        // one.
        plugin.getConfig().set("enabled-game-types", Collections.singletonList("math"));
        assertTrue(run("chatgames start reverse").contains("does not exist or is disabled"));
        // The type is matched ignoring case; "Solve" comes from the math start message.
        assertTrue(run("chatgames start MATH").contains("Solve"));
        // A second start while the math round runs is refused.
        assertTrue(run("chatgames start math").contains("already running"));
    }

    @Test
    void stopEndsTheRoundOrSaysNoneRuns() {
        assertTrue(run("chatgames stop").contains("No chat game is running."));
        run("chatgames start reaction");
        String answer = answer();
        String stopped = run("chatgames stop");
        // Stopping reveals the answer along with the stopped line and clears the active game.
        assertTrue(stopped.contains("Answer: " + answer) && stopped.contains("The chat game was stopped."), stopped);
        assertNull(plugin.getGameManager().getActiveGame());
    }

    @Test
    void resetClearsAPlayersStatsByNameOrUuidAndSaves() {
        Player alex = server.join("Alex");
        run("chatgames start reaction");
        chat(alex, answer());
        // Alex has 3 points from winning; the reset finds him by a lower-case name.
        assertTrue(run("chatgames reset alex").contains("Reset ChatGames stats for Alex."));
        assertEquals(0, plugin.getStatsManager().find("Alex").getPoints());
        YamlConfiguration data = YamlConfiguration.loadConfiguration(dataFile("data.yml"));
        // The default of -1 makes a missing key fail the check, so the reset must have saved 0 to
        // data.yml.
        assertEquals(0, data.getInt("players." + alex.getUniqueId() + ".points", -1));

        server.quit("Alex");
        // After Alex leaves, his UUID still finds the entry and the reply uses his stored name.
        assertTrue(run("chatgames reset " + alex.getUniqueId()).contains("Reset ChatGames stats for Alex."));
        assertTrue(run("chatgames reset Nobody").contains("Could not find stats for Nobody."));
        assertTrue(run("chatgames reset").contains("Usage: /chatgames reset"));
    }

    @Test
    void leaderboardsRankPointsFirstPlacesAndFastestAnswers() throws Exception {
        Player alex = server.join("Alex");
        Player steve = server.join("Steve");
        run("chatgames start reaction");
        Thread.sleep(5);
        chat(alex, answer());
        chat(steve, answer());
        run("chatgames stop");
        // Bob's look at his own stats makes an entry with no fastest time, which the fastest board
        // must leave out.
        run(server.join("Bob"), "chatgames stats");

        String top = run(steve, "chatgames top");
        assertTrue(top.contains("Total ChatGames: 1"), top);
        // One round was played; first place earns 3 points and second 2, so Alex ranks above
        // Steve.
        assertTrue(top.indexOf("#1 Alex - 3") < top.indexOf("#2 Steve - 2"), top);
        // The wins board counts first places.
        assertTrue(run("chatgames wins").contains("#1 Alex - 1"));
        String fastest = run("chatgames fastest");
        assertTrue(fastest.contains("#1 Alex - ") && fastest.contains("#2 Steve - ") && !fastest.contains("Bob"), fastest);

        // leaderboard-size caps the rows, so with 1 only #1 is shown.
        plugin.getConfig().set("leaderboard-size", 1);
        assertFalse(run("chatgames top").contains("#2"));
    }

    @Test
    void statsShowOwnOrNamedStatsAndRefuseTheNameless() {
        Player alex = server.join("Alex");
        run("chatgames start reaction");
        chat(alex, answer());
        // "[to Alex]" marks a message sent to that player.
        assertTrue(run(alex, "chatgames stats").contains("[to Alex] Points: 3"));
        // The name is matched ignoring case.
        String named = run("chatgames stats ALEX");
        assertTrue(named.contains("Stats of Alex") && named.contains("Places: 1 first, 0 second, 0 third"), named);
        // The console has no stats of its own, so stats without a name is refused.
        assertTrue(run("chatgames stats").contains("Only players can do that."));
        assertTrue(run("chatgames stats Nobody").contains("No stats found for that player."));
    }

    @Test
    void tabCompletesSubCommandsTypesAndOnlinePlayers() {
        Player alex = server.join("Alex");
        server.join("Steve");
        // A plain player is offered only the player subcommands, in this order, and nothing after
        // start.
        assertEquals(Arrays.asList("help", "top", "wins", "fastest", "stats"), server.tabComplete(alex, "chatgames "));
        assertEquals(Collections.emptyList(), server.tabComplete(alex, "chatgames start "));
        // The console's "st" keeps the subcommands starting with it, "M" matches math ignoring
        // case, and reset offers the online player names.
        assertEquals(Arrays.asList("stats", "start", "stop"), server.tabComplete(console, "chatgames st"));
        assertEquals(Arrays.asList("math"), server.tabComplete(console, "chatgames start M"));
        assertEquals(Arrays.asList("Alex", "Steve"), server.tabComplete(console, "chatgames reset "));
    }
}
