/*
 * Plays rounds of every game type as a joined player and checks both what the start message shows
 * and how answers are judged. A correct answer is hidden from chat and earns a place and points,
 * while a wrong one passes through as ordinary chat. Other tests cover the points per place and
 * the winner cap that ends a round early. They also cover the click round tied to its own id and
 * the round that runs out of time.
 */
package de.quarinor.chatgames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.quarinor.chatgames.game.ActiveGame;
import de.quarinor.chatgames.game.GameType;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class GamesTest extends PluginTest {
    /**
     * Finds the command that a clickable start line carries, printed as "(click: /chatgames answer
     * <id>)"; group 1 is that command without the slash.
     */
    private static final Pattern CLICK = Pattern.compile("\\(click: /(chatgames answer \\w+)\\)");

    @Test
    void eachGameShowsItsStartLinesAndTakesItsAnswer() {
        Player alex = server.join("Alex");
        // Each round is stopped at the end of the loop, since a new start is refused while one
        // runs.
        for (GameType type : GameType.values()) {
            String start = run("chatgames start " + type.getId());
            ActiveGame game = plugin.getGameManager().getActiveGame();
            assertEquals(type, game.getType());
            // The prefix must be shown, every %placeholder% filled and no message key missing.
            assertTrue(start.contains("OreAcle") && !start.contains("%") && !start.contains("Missing message"), start);

            String answer = answer();
            // Types with no word placeholder give an empty string, which the checks below and the
            // contains check accept.
            String shown = game.getPlaceholders().getOrDefault("word", "");
            if (type == GameType.REACTION || type == GameType.RANDOM) {
                assertEquals(answer, shown);
            } else if (type == GameType.REVERSE || type == GameType.UNREVERSE) {
                // Reverse and unreverse show the answer backwards.
                assertEquals(answer, new StringBuilder(shown).reverse().toString());
            } else if (type == GameType.UNSCRAMBLE) {
                // An unscramble puzzle has the answer's letters in another order, so both sorted
                // must match.
                assertEquals(sorted(answer), sorted(shown));
            } else if (type == GameType.FILLOUT) {
                assertTrue(answer.matches(shown.replace('_', '.')), shown);
            } else if (type == GameType.HOVER) {
                // A hover round shows the answer only inside its hover text and nowhere else in
                // the start lines.
                assertTrue(start.contains("(hover: " + answer + ")") && !start.replaceAll("\\(hover: \\w+\\)", "").contains(answer), start);
            }
            assertTrue(shown.isEmpty() || start.contains(shown), start);

            String won;
            if (type == GameType.CLICKHERE) {
                Matcher click = CLICK.matcher(start);
                assertTrue(click.find(), start);
                // A click round is won only through its command, sent through chat with a leading
                // slash.
                won = chat(alex, "/" + click.group(1));
            } else {
                won = chat(alex, answer);
            }
            assertTrue(won.contains("You won place 1"), type + ": " + won);
            run("chatgames stop");
        }
    }

    /**
     * Sorts the characters so two words with the same letters compare equal, e.g. "tone" and
     * "note" both give "enot".
     */
    private static String sorted(String text) {
        char[] chars = text.toCharArray();
        Arrays.sort(chars);
        return new String(chars);
    }

    @Test
    void aCorrectAnswerIsHiddenAndWinsAWrongOneIsChat() {
        Player alex = server.join("Alex");
        run("chatgames start reaction");
        // A wrong guess goes through as normal chat with the player's name.
        assertTrue(chat(alex, "wrong").contains("<Alex> wrong"));

        // Surrounding spaces, the &a colour code and upper case do not stop the answer counting,
        // and the line is not shown as chat.
        String won = chat(alex, "  &a" + answer().toUpperCase() + " ");
        assertFalse(won.contains("<Alex>"), won);
        assertTrue(won.contains("[to Alex] [OreAcle] You won place 1 and 3 points!"), won);
        assertEquals(3, plugin.getStatsManager().find("Alex").getPoints());
        assertEquals(1, plugin.getStatsManager().find("Alex").getFirstPlaceWins());
    }

    @Test
    void caseCountsWhenAnswersAreCaseSensitive() {
        // With case-sensitive answers, the upper-case answer is plain chat and only the exact one
        // wins.
        plugin.getConfig().set("case-sensitive-answers", true);
        Player alex = server.join("Alex");
        run("chatgames start reaction");
        assertTrue(chat(alex, answer().toUpperCase()).contains("<Alex>"));
        assertTrue(chat(alex, answer()).contains("You won place 1"));
    }

    @Test
    void placesEarnTheirPointsAndTheRoundEndsAtMaxWinners() {
        Player alex = server.join("Alex");
        Player steve = server.join("Steve");
        Player bob = server.join("Bob");
        run("chatgames start reaction");
        String answer = answer();
        chat(alex, answer);
        // A player wins a round once.
        assertFalse(chat(alex, answer).contains("You won"));
        // Places 1, 2 and 3 earn 3, 2 and 1 points.
        assertTrue(chat(steve, answer).contains("You won place 2 and 2 points!"));
        String third = chat(bob, answer);
        assertTrue(third.contains("You won place 3 and 1 points!"), third);
        // The third winner ends the round, and the results list each place with its player.
        assertTrue(third.contains("1. Alex") && third.contains("2. Steve") && third.contains("3. Bob"), third);
        assertNull(plugin.getGameManager().getActiveGame());
        // Alex counts one game played although he answered twice.
        assertEquals(1, plugin.getStatsManager().find("Alex").getGamesPlayed());

        // With a cap of 1, the first winner ends the round at once.
        plugin.getConfig().set("max-winners-per-round", 1);
        run("chatgames start reaction");
        assertTrue(chat(steve, answer()).contains("1. Steve"));
        assertNull(plugin.getGameManager().getActiveGame());
    }

    @Test
    void aClickHereRoundTakesOnlyTheClickOfItsOwnRound() {
        Player alex = server.join("Alex");
        Matcher click = CLICK.matcher(run("chatgames start clickhere"));
        assertTrue(click.find());
        // Typed text does not answer a click round.
        assertTrue(chat(alex, "click").contains("<Alex> click"), "typed chat does not answer it");
        // A command with another round's id is answered as if no game runs, and the real round
        // stays active.
        assertTrue(chat(alex, "/chatgames answer AAAAAAAA").contains("No chat game is running."));
        assertNotNull(plugin.getGameManager().getActiveGame());
        assertTrue(chat(alex, "/" + click.group(1)).contains("You won place 1"));
    }

    @Test
    void theRoundEndsAfterItsDurationWithTheAnswerAndTheResults() {
        server.join("Alex");
        run("chatgames start reaction");
        String answer = answer();
        // The round lasts 600 ticks: it is still running after 599 and gone after the next.
        tick(599);
        assertNotNull(plugin.getGameManager().getActiveGame());
        tick(1);
        String end = output();
        assertNull(plugin.getGameManager().getActiveGame());
        assertTrue(end.contains("Time is up! Answer: " + answer), end);
        // Places no one won are listed as "- -".
        assertTrue(end.contains("1. - -") && end.contains("3. - -"), end);
    }
}
