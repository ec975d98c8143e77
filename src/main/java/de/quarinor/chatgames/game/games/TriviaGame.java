/*
 * Selects a question from the questions section of the trivia config and turns it into a result
 * whose accepted answers are that entry's answer list. Entries with no subsection, a blank
 * question or no non-blank answers are logged and skipped; if nothing usable remains, a built-in
 * fallback question is used. Valid entries are collected again on each create call, then one is
 * picked uniformly.
 */
package de.quarinor.chatgames.game.games;

import de.quarinor.chatgames.QuariNor;
import de.quarinor.chatgames.game.ChatGame;
import de.quarinor.chatgames.game.GameResult;
import de.quarinor.chatgames.game.GameType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.bukkit.configuration.ConfigurationSection;

public class TriviaGame implements ChatGame {

    private final QuariNor plugin;
    private final Random random = new Random();

    public TriviaGame(QuariNor plugin) {
        this.plugin = plugin;
    }

    @Override
    public GameType getType() {
        return GameType.TRIVIA;
    }

    @Override
    public GameResult create() {
        ConfigurationSection questions = plugin.getConfigManager().trivia().getConfigurationSection("questions");

        // getKeys(false) lists only direct children, so each key is read as one question entry.
        if (questions == null || questions.getKeys(false).isEmpty()) {
            plugin.getLogger().warning("No trivia questions configured. Using fallback question.");
            return new GameResult(getType(), "What mob explodes in Minecraft?", Arrays.asList("creeper", "a creeper"))
                    .placeholder("question", "What mob explodes in Minecraft?");
        }

        List<TriviaEntry> validEntries = new ArrayList<>();

        for (String key : questions.getKeys(false)) {
            ConfigurationSection section = questions.getConfigurationSection(key);

            if (section == null) {
                plugin.getLogger().warning("Skipping invalid trivia entry: " + key);
                continue;
            }

            // The question is trimmed before the emptiness check, so whitespace-only questions are
            // skipped.
            String question = section.getString("question", "").trim();

            if (question.isEmpty()) {
                plugin.getLogger().warning("Skipping trivia entry with empty question: " + key);
                continue;
            }

            List<String> answers = cleanAnswers(section.getStringList("answers"));

            if (answers.isEmpty()) {
                plugin.getLogger().warning("Skipping trivia entry with no valid answers: " + key);
                continue;
            }

            validEntries.add(new TriviaEntry(question, answers));
        }

        // Reached when every key was skipped, e.g. all entries have only blank answers.
        if (validEntries.isEmpty()) {
            plugin.getLogger().warning("No valid trivia questions configured. Using fallback question.");
            return new GameResult(getType(), "What mob explodes in Minecraft?", Arrays.asList("creeper", "a creeper"))
                    .placeholder("question", "What mob explodes in Minecraft?");
        }

        // The pick is made among valid entries only, so skipped entries do not shift the odds.
        TriviaEntry entry = validEntries.get(random.nextInt(validEntries.size()));
        return new GameResult(getType(), entry.question, entry.answers)
                .placeholder("question", entry.question);
    }

    /**
     * Drops null and blank answers but keeps the rest untrimmed, so surrounding spaces are
     * preserved; a null list gives an empty result.
     */
    private List<String> cleanAnswers(List<String> answers) {
        List<String> cleaned = new ArrayList<>();

        if (answers == null) {
            return cleaned;
        }

        for (String answer : answers) {
            if (answer == null || answer.trim().isEmpty()) {
                continue;
            }

            cleaned.add(answer);
        }

        return cleaned;
    }

    /**
     * Holds one validated question and its cleaned answers between filtering and the random pick.
     */
    private static class TriviaEntry {
        private final String question;
        private final List<String> answers;

        private TriviaEntry(String question, List<String> answers) {
            this.question = question;
            this.answers = answers;
        }
    }
}
