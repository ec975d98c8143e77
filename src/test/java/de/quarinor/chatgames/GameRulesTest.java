/*
 * Calls the game classes' create() directly, and the config manager's line formatter, to check the
 * rules behind each generated puzzle rather than the chat around it. The tests change the live
 * config and the words and trivia files in memory between calls, and each later create() sees the
 * new values without a reload. Random games are checked over many rounds. In each round the
 * display text is parsed back into numbers or letters and compared with the stored answer.
 */
package de.quarinor.chatgames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.quarinor.chatgames.game.GameResult;
import de.quarinor.chatgames.game.games.FilloutGame;
import de.quarinor.chatgames.game.games.MathGame;
import de.quarinor.chatgames.game.games.TriviaGame;
import de.quarinor.chatgames.game.games.VariableGame;

import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;

class GameRulesTest extends PluginTest {

    /**
     * Counts the underscores by how much shorter the text gets without them: "D__mo_d" has 7
     * characters and 4 left, so 3 blanks.
     */
    private static int blanks(String puzzle) {
        return puzzle.length() - puzzle.replace("_", "").length();
    }

    @Test
    void filloutBlanksTheConfiguredCountAndKeepsFirstAndLastLetters() {
        // With Diamond as the only fillout word, every puzzle comes from it.
        plugin.getConfigManager().words().set("fillout", Collections.singletonList("Diamond"));
        FilloutGame game = new FilloutGame(plugin);
        // Min is set above max; the check below accepts 2 or 3 blanks, so the two bounds act as a
        // range whichever is larger.
        plugin.getConfig().set("fillout.missing-letters-min", 3);
        plugin.getConfig().set("fillout.missing-letters-max", 2);
        for (int round = 0; round < 50; round++) {
            String puzzle = game.create().getDisplayValue();
            // The pattern keeps D and d in place and lets only inner letters or blanks sit between
            // them.
            assertTrue(blanks(puzzle) >= 2 && blanks(puzzle) <= 3 && puzzle.matches("D[iamon_]{5}d"), puzzle);
            // Turning each blank into a regex dot and matching Diamond proves the letters left
            // visible stand in their places.
            assertTrue("Diamond".matches(puzzle.replace('_', '.')), puzzle);
        }
        // More blanks than blankable letters: the five inner ones.
        plugin.getConfig().set("fillout.missing-letters-min", 9);
        plugin.getConfig().set("fillout.missing-letters-max", 9);
        assertEquals("D_____d", game.create().getDisplayValue());
        plugin.getConfig().set("fillout.keep-first-and-last-letter", false);
        // With the first and last letters no longer kept, all seven letters are blankable and all
        // are blanked.
        assertEquals("_______", game.create().getDisplayValue());
    }

    @Test
    void mathDividesIntoWholeNumbersAndKeepsSubtractionAboveZeroWhenAsked() {
        FileConfiguration config = plugin.getConfig();
        MathGame game = new MathGame(plugin);
        // With addition, subtraction and multiplication off, only division is left, so each
        // display reads "a / b".
        config.set("math.allow-addition", false);
        config.set("math.allow-subtraction", false);
        config.set("math.allow-multiplication", false);
        for (int round = 0; round < 100; round++) {
            GameResult result = game.create();
            String[] parts = result.getDisplayValue().split(" ");
            assertEquals("/", parts[1]);
            int first = Integer.parseInt(parts[0]);
            int second = Integer.parseInt(parts[2]);
            // For "12 / 4" the split gives "12", "/" and "4", which must divide with no remainder
            // and give the answer "3".
            assertEquals(0, first % second, result.getDisplayValue());
            assertEquals(String.valueOf(first / second), result.getPrimaryAnswer());
        }

        config.set("math.allow-division", false);
        config.set("math.allow-subtraction", true);
        boolean negative = false;
        for (int round = 0; round < 100; round++) {
            // Any one negative answer in 100 rounds sets the flag; subtraction is the only
            // operation left on.
            negative |= Integer.parseInt(game.create().getPrimaryAnswer()) < 0;
        }
        assertTrue(negative, "negative results are allowed by default");
        // With negatives turned off, each answer must be zero or more and still equal the first
        // number minus the second.
        config.set("math.allow-negative-results", false);
        for (int round = 0; round < 100; round++) {
            GameResult result = game.create();
            String[] parts = result.getDisplayValue().split(" ");
            int answer = Integer.parseInt(result.getPrimaryAnswer());
            assertTrue(answer >= 0 && answer == Integer.parseInt(parts[0]) - Integer.parseInt(parts[2]), result.getDisplayValue());
        }
    }

    @Test
    void variableAnswerIsTheUnknownOfTheLastLine() {
        // Each line reads like "a + a + a = 12"; group 3 is the third term and group 4 the total.
        Pattern line = Pattern.compile("(\\S+) \\+ (\\S+) \\+ (\\S+) = (\\d+)");
        VariableGame game = new VariableGame(plugin);
        for (int round = 0; round < 20; round++) {
            GameResult result = game.create();
            Matcher matcher = line.matcher(result.getDisplayValue());
            int[] totals = new int[3];
            for (int index = 0; index < 3; index++) {
                // The display must hold three such lines, and after the loop the matcher sits on
                // the last one.
                assertTrue(matcher.find(), result.getDisplayValue());
                totals[index] = Integer.parseInt(matcher.group(4));
            }
            assertEquals("x", matcher.group(3));
            // The answer is the third total less a third of each of the first two: totals 12, 15
            // and 20 give 20 - 4 - 5 = 11.
            assertEquals(String.valueOf(totals[2] - totals[0] / 3 - totals[1] / 3), result.getPrimaryAnswer());
        }
    }

    @Test
    void triviaSkipsBrokenEntriesAndFallsBackWhenNoneIsLeft() {
        FileConfiguration trivia = plugin.getConfigManager().trivia();
        // Clearing the questions section leaves only the three entries set next, each invalid in
        // its own way: a plain value instead of a section, a blank question, and answers that are
        // all blank.
        trivia.set("questions", null);
        trivia.set("questions.flat", "not a section");
        trivia.set("questions.blank.question", " ");
        trivia.set("questions.blank.answers", Collections.singletonList("x"));
        trivia.set("questions.noanswers.question", "Which?");
        trivia.set("questions.noanswers.answers", Arrays.asList("", " "));
        TriviaGame game = new TriviaGame(plugin);
        // With no valid entry left, create() still gives a question, the fallback one.
        assertEquals("What mob explodes in Minecraft?", game.create().getPlaceholders().get("question"));
        // The warnings printed during create() name each skipped entry by its key.
        String warnings = output();
        assertTrue(warnings.contains("Skipping invalid trivia entry: flat")
                && warnings.contains("Skipping trivia entry with empty question: blank")
                && warnings.contains("Skipping trivia entry with no valid answers: noanswers"), warnings);

        trivia.set("questions.good.question", "Which block is blue?");
        // The empty second answer is dropped, leaving lapis alone.
        trivia.set("questions.good.answers", Arrays.asList("lapis", ""));
        // The good entry is now the only valid one, so each of the ten rounds must pick it.
        for (int round = 0; round < 10; round++) {
            GameResult result = game.create();
            assertEquals("Which block is blue?", result.getPlaceholders().get("question"));
            assertEquals(Collections.singletonList("lapis"), result.getAnswers());
        }
    }

    @Test
    void centerPadsByTheVisibleWidthOnlyWhenTurnedOn() {
        // (64 - 20) / 2 = 22 and 22 * 0.65 gives 14 spaces.
        String body = "&a" + "x".repeat(20);
        // The &a colour code is not counted: body is 22 characters but 20 visible.
        assertEquals(" ".repeat(14) + body, plugin.getConfigManager().formatConfiguredLine("<center>" + body));
        // Text of 70 visible characters is wider than 64, so it gets no padding and only the tag
        // is removed.
        assertEquals("x".repeat(70), plugin.getConfigManager().formatConfiguredLine("<center>" + "x".repeat(70)));
        // A line without the tag is left as it is.
        assertEquals("plain", plugin.getConfigManager().formatConfiguredLine("plain"));
        plugin.getConfig().set("center-game-messages", false);
        // With centering off, the tag is removed and no padding is added.
        assertEquals(body, plugin.getConfigManager().formatConfiguredLine("<center>" + body));
    }
}
