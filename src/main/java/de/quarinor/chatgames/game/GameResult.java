/*
 * Holds one generated round: its type, display text, accepted answers and extra placeholder values
 * for the round's messages.
 */
package de.quarinor.chatgames.game;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameResult {

    private final GameType type;
    private final String displayValue;
    private final List<String> answers;
    private final Map<String, String> placeholders = new HashMap<>();

    public GameResult(GameType type, String displayValue, List<String> answers) {
        this.type = type;
        this.displayValue = displayValue;
        // The answer list is copied, so later changes to the caller's list do not reach the round.
        this.answers = new ArrayList<>(answers);
    }

    public GameType getType() {
        return type;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public List<String> getAnswers() {
        return answers;
    }

    /**
     * The first answer, or an empty string when there are none.
     */
    public String getPrimaryAnswer() {
        return answers.isEmpty() ? "" : answers.get(0);
    }

    public Map<String, String> getPlaceholders() {
        return placeholders;
    }

    /**
     * Null values are stored as empty strings; returns this so calls can be chained.
     */
    public GameResult placeholder(String key, String value) {
        placeholders.put(key, value == null ? "" : value);
        return this;
    }
}
