/*
 * Checks the reward actions run for a place, and the StatsManager's loading, saving and lookup of
 * stats. Rewards come from a rewards.yml written before a reload. The stats tests either write
 * data.yml by hand or win a round to make an entry.
 */
package de.quarinor.chatgames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.quarinor.chatgames.stats.PlayerStats;
import de.quarinor.chatgames.stats.StatsManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class RewardsAndStatsTest extends PluginTest {

    @Test
    void rewardLinesRunTheirActionsWithPlaceholdersAndSkipUnknownOnes() throws Exception {
        // Place 1 gets one line per action: a console command, a player command, an unknown tag, a
        // private message and a broadcast; the tags are written in both upper and lower case.
        Files.write(dataFile("rewards.yml").toPath(), String.join("\n",
                "rewards:",
                "  1:",
                "    - '[CONSOLE] chatgames stats %player%'",
                "    - '[player] chatgames wins'",
                "    - '[sparkles] %player%'",
                "    - '[message] <center>&aPlace %place%, %points% points'",
                "    - '[broadcast] %player% answered %answer% in %time_ms% ms'",
                "").getBytes(StandardCharsets.UTF_8));
        // The reload reads the new rewards.yml.
        run("chatgames reload");
        Player alex = server.join("Alex");
        run("chatgames start reaction");
        String answer = answer();
        String won = chat(alex, answer);

        // The console command's output, Alex's stats, carries no "[to" prefix, so it went to the
        // console.
        assertTrue(won.contains("\nPoints: 3"), "console command: " + won);
        // The player command runs as Alex, so the wins board is sent to him.
        assertTrue(won.contains("[to Alex] [OreAcle] Most first places"), "player command: " + won);
        // An unknown tag is logged with its line as written, placeholders unfilled, and the other
        // actions still run.
        assertTrue(won.contains("[QuariNor] WARNING: Unknown reward action: [sparkles] %player%"), won);
        // (64 - 17) / 2 = 23 and 23 * 0.65 gives 14 spaces of padding.
        assertTrue(won.contains("[to Alex] " + " ".repeat(14) + "Place 1, 3 points\n"), won);
        // %time_ms% is filled with a whole number of milliseconds.
        assertTrue(won.matches("(?s).*\nAlex answered " + answer + " in \\d+ ms\n.*"), won);
    }

    @Test
    void loadSkipsABadUuidAndSaveWritesOnlyWhatIsKept() throws Exception {
        UUID uuid = UUID.randomUUID();
        // One key is no UUID, and Notch has no gamesPlayed key.
        Files.write(dataFile("data.yml").toPath(), String.join("\n",
                "global:",
                "  totalChatGames: 4",
                "players:",
                "  not-a-uuid:",
                "    name: Ghost",
                "  " + uuid + ":",
                "    name: Notch",
                "    points: 7",
                "    firstPlaceWins: 2",
                "    fastestAnswerMillis: 1500",
                "").getBytes(StandardCharsets.UTF_8));
        // The reload reads data.yml and names the skipped key.
        assertTrue(run("chatgames reload").contains("Skipping invalid UUID in data.yml: not-a-uuid"));

        StatsManager stats = plugin.getStatsManager();
        assertEquals(4, stats.getTotalChatGames());
        // Lookup by name ignores case.
        PlayerStats notch = stats.find("notch");
        assertEquals(7, notch.getPoints());
        assertEquals(2, notch.getFirstPlaceWins());
        // A missing counter loads as 0.
        assertEquals(0, notch.getGamesPlayed());
        assertEquals(1500L, notch.getFastestAnswerMillis());
        // The skipped entry cannot be found by its name either.
        assertNull(stats.find("Ghost"));

        stats.save();
        String saved = new String(Files.readAllBytes(dataFile("data.yml").toPath()), StandardCharsets.UTF_8);
        // Saving writes only the kept entries, so the bad key leaves the file.
        assertFalse(saved.contains("not-a-uuid"), saved);
        assertTrue(saved.contains("fastestAnswerMillis: 1500"), saved);
    }

    @Test
    void findForResetTakesAUuidOrANameAndAnOnlinePlayerWithoutStats() {
        Player alex = server.join("Alex");
        run("chatgames start reaction");
        chat(alex, answer());
        server.quit("Alex");
        StatsManager stats = plugin.getStatsManager();
        PlayerStats alexStats = stats.find("Alex");

        // findForReset takes a UUID string or a name in any case and gives back the same object
        // that find returns.
        assertSame(alexStats, stats.findForReset(alex.getUniqueId().toString()));
        assertSame(alexStats, stats.findForReset("ALEX"));
        assertNull(stats.findForReset(UUID.randomUUID().toString()));
        // An unknown UUID or a blank argument gives null.
        assertNull(stats.findForReset(" "));

        // Steve is online without stats, so findForReset makes a fresh entry for him with his name
        // and no fastest time.
        PlayerStats steve = stats.findForReset(server.join("Steve").getName());
        assertEquals("Steve", steve.getName());
        assertEquals(-1L, steve.getFastestAnswerMillis());
    }
}
