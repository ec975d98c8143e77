/*
 * Creates fill-in-the-blank puzzles: a configured word has a random number of distinct letter
 * positions replaced by underscores, and the untouched word is the only answer. availableIndexes
 * decides which positions may be blanked, and number picks how many within the clamped configured
 * bounds.
 */
package de.quarinor.chatgames.game.games;

import de.quarinor.chatgames.QuariNor;
import de.quarinor.chatgames.game.GameResult;
import de.quarinor.chatgames.game.GameType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FilloutGame extends AbstractWordGame {

    public FilloutGame(QuariNor plugin) {
        super(plugin);
    }

    @Override
    public GameType getType() {
        return GameType.FILLOUT;
    }

    @Override
    public GameResult create() {
        String word = randomWord(getType());
        // missing-letters-min falls back to the missing-letters key, then to 2; max defaults to
        // the resulting min, giving a fixed count unless both are set.
        int configuredMin = plugin.getConfig().getInt("fillout.missing-letters-min", plugin.getConfig().getInt("fillout.missing-letters", 2));
        int configuredMax = plugin.getConfig().getInt("fillout.missing-letters-max", configuredMin);

        if (configuredMax < configuredMin) {
            int swap = configuredMin;
            configuredMin = configuredMax;
            configuredMax = swap;
        }

        // Negative bounds become 0, so a configured range of -3..-1 yields no blanks.
        int min = Math.max(0, configuredMin);
        int max = Math.max(0, configuredMax);
        List<Integer> availableIndexes = availableIndexes(word);
        // Both bounds are capped at the number of blankable positions; e.g. Diamond with first and
        // last kept has 5, so a range of 4..9 becomes 4..5.
        int missingLetters = availableIndexes.isEmpty()
                ? 0
                : number(Math.min(min, availableIndexes.size()), Math.min(max, availableIndexes.size()));

        // Shuffling and taking a prefix gives distinct positions, so no letter is blanked twice.
        Collections.shuffle(availableIndexes, random);

        StringBuilder puzzle = new StringBuilder(word);
        for (int index = 0; index < missingLetters; index++) {
            puzzle.setCharAt(availableIndexes.get(index), '_');
        }

        String puzzleText = puzzle.toString();
        return new GameResult(getType(), puzzleText, Collections.singletonList(word))
                .placeholder("word", puzzleText);
    }

    private List<Integer> availableIndexes(String word) {
        List<Integer> indexes = new ArrayList<>();
        // When true, positions 0 and length-1 are excluded, so a word of two or fewer letters has
        // none and stays fully visible.
        boolean keepFirstAndLast = plugin.getConfig().getBoolean("fillout.keep-first-and-last-letter", true);

        for (int index = 0; index < word.length(); index++) {
            if (!keepFirstAndLast || (index != 0 && index != word.length() - 1)) {
                indexes.add(index);
            }
        }

        return indexes;
    }

    /**
     * Inclusive random pick that returns min when max is not above it.
     */
    private int number(int min, int max) {
        if (max <= min) {
            return min;
        }

        return min + random.nextInt(max - min + 1);
    }
}
