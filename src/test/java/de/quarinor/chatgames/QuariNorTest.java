/*
 * Checks the plugin's life cycle on the server: what enabling writes and registers, the timed
 * auto-start, reload, saving stats to data.yml and disabling. Tests that stop the server load a
 * second plugin on the same folder to see what survives a restart. That second server prints into
 * a discarded stream, so only the first one's output is read.
 */
package de.quarinor.chatgames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.quarinor.chatgames.game.GameType;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class QuariNorTest extends PluginTest {

    @Test
    void enableWritesTheFilesOnceAndRegistersCommandAndListener() throws Exception {
        // Enabling logs its line and leaves six files in the data folder.
        assertTrue(enableOutput.contains("[QuariNor] QuariNor enabled."));
        for (String name : Arrays.asList("config.yml", "messages.yml", "words.yml", "trivia.yml", "rewards.yml", "data.yml")) {
            assertTrue(dataFile(name).isFile(), name);
        }
        assertTrue(run("chatgames help").contains("ChatGames help"));
        Player alex = server.join("Alex");
        run("chatgames start reaction");
        // The chat listener is registered, since a correct answer does not appear as chat.
        assertFalse(chat(alex, answer()).contains("<Alex>"), "the listener hides a correct answer");

        // A second start on the same folder keeps the files as they are.
        server.stop();
        // Replacing words.yml after the stop shows whether the next enable keeps the file or
        // writes the shipped one back.
        Files.write(dataFile("words.yml").toPath(), "reaction: [Beacon]\n".getBytes(StandardCharsets.UTF_8));
        QuariNor again = (QuariNor) new Server(folder, new PrintStream(OutputStream.nullOutputStream())).loadPlugin(getClass().getClassLoader());
        assertEquals(Collections.singletonList("Beacon"), again.getConfigManager().words().getStringList("reaction"));
    }

    @Test
    void autoStartRunsAnEnabledTypeOnlyWithEnoughPlayersOnline() {
        // With math the only enabled type and a one-second interval, the timer can start only
        // math.
        plugin.getConfig().set("enabled-game-types", Collections.singletonList("math"));
        plugin.getConfig().set("auto-start-interval-seconds", 1);
        plugin.getGameManager().startAutoTask();
        // 40 ticks pass with nobody online, and no round starts.
        tick(40);
        assertNull(plugin.getGameManager().getActiveGame(), "no player online");

        server.join("Alex");
        // Once Alex is online, 20 ticks are enough for the timer to start a round.
        tick(20);
        assertEquals(GameType.MATH, plugin.getGameManager().getActiveGame().getType());

        // While a round runs, the timer starts no other.
        String roundId = plugin.getGameManager().getActiveGame().getRoundId();
        tick(200);
        assertEquals(roundId, plugin.getGameManager().getActiveGame().getRoundId());
    }

    @Test
    void autoStartIsOffWhenDisabled() {
        server.join("Alex");
        // Turned off in config, the task starts nothing over 6000 ticks, even with a player
        // online.
        plugin.getConfig().set("auto-start-enabled", false);
        plugin.getGameManager().startAutoTask();
        tick(6000);
        assertNull(plugin.getGameManager().getActiveGame());
    }

    @Test
    void reloadRereadsTheFilesDropsTheRoundSilentlyAndRestartsTheTimer() throws Exception {
        server.join("Alex");
        run("chatgames start reverse");
        // The new interval is written to config.yml on disk, not to the live config, so only a
        // reload can see it.
        YamlConfiguration config = YamlConfiguration.loadConfiguration(dataFile("config.yml"));
        config.set("auto-start-interval-seconds", 1);
        config.save(dataFile("config.yml"));
        // messages.yml now holds only the reload key, so the reply is that text alone.
        Files.write(dataFile("messages.yml").toPath(), "reload: Reloaded from disk\n".getBytes(StandardCharsets.UTF_8));

        // The reverse round is dropped with no end message or results, so the reload line is all
        // that prints.
        assertEquals("Reloaded from disk\n", run("chatgames reload"), "no end message, no results");
        assertNull(plugin.getGameManager().getActiveGame());
        tick(20);
        // After the reload the timer runs with a one-second interval and starts a round within 20
        // ticks.
        assertNotNull(plugin.getGameManager().getActiveGame(), "the timer runs with the new interval");
    }

    @Test
    void statsAreSavedOnEachWinAndReadBackAtTheNextStart() throws Exception {
        Player alex = server.join("Alex");
        run("chatgames start reaction");
        chat(alex, answer());
        YamlConfiguration data = YamlConfiguration.loadConfiguration(dataFile("data.yml"));
        // The points reach data.yml after the win, with no stop in between.
        assertEquals(3, data.getInt("players." + alex.getUniqueId() + ".points", 0));

        server.stop();
        Server next = new Server(folder, new PrintStream(OutputStream.nullOutputStream()));
        QuariNor again = (QuariNor) next.loadPlugin(getClass().getClassLoader());
        // The next enable reads back Alex's points and the count of games played.
        assertEquals(3, again.getStatsManager().find("Alex").getPoints());
        assertEquals(1, again.getStatsManager().getTotalChatGames());
    }

    @Test
    void disableEndsTheRoundAndSavesTheStats() {
        Player bob = server.join("Bob");
        // Bob's first look at his stats makes an entry that only the stop saves.
        run(bob, "chatgames stats");
        run("chatgames start reaction");
        String answer = answer();
        server.stop();
        String printed = output();
        // Stopping the server ends the round as an unwon one: the answer is shown and the places
        // stay empty.
        assertTrue(printed.contains("Answer: " + answer) && printed.contains("1. - -"), printed);
        YamlConfiguration data = YamlConfiguration.loadConfiguration(dataFile("data.yml"));
        // Bob's entry, made only by viewing his stats, is written by the stop.
        assertEquals("Bob", data.getString("players." + bob.getUniqueId() + ".name", null));
    }
}
