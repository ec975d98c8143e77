/*
 * Builds a three-line symbol equation: each of two symbols appears three times on its own line
 * with a total, and the third line sums both symbols and an unknown x. The player solves for x,
 * whose value z is the only answer. number draws each value, optionally snapped to multiples of 5
 * or 10, and symbols picks two configured symbols, preferring distinct ones.
 */
package de.quarinor.chatgames.game.games;

import de.quarinor.chatgames.QuariNor;
import de.quarinor.chatgames.game.ChatGame;
import de.quarinor.chatgames.game.GameResult;
import de.quarinor.chatgames.game.GameType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class VariableGame implements ChatGame {

    private final QuariNor plugin;
    private final Random random = new Random();

    public VariableGame(QuariNor plugin) {
        this.plugin = plugin;
    }

    @Override
    public GameType getType() {
        return GameType.VARIABLE;
    }

    @Override
    public GameResult create() {
        int min = plugin.getConfig().getInt("variable.min-number", 1);
        int max = plugin.getConfig().getInt("variable.max-number", 50);

        if (max < min) {
            int swap = min;
            min = max;
            max = swap;
        }

        int x = number(min, max);
        int y = number(min, max);
        int z = number(min, max);

        String[] values = symbols();
        String left = values[0];
        String right = values[1];

        // Worked example: x=4, y=7, z=10 gives line totals 12 and 21 and a final total of 21, so
        // the answer is 10.
        int leftTotal = x * 3;
        int rightTotal = y * 3;
        int finalTotal = x + y + z;

        String puzzle = left + " + " + left + " + " + left + " = " + leftTotal
                + "\n" + right + " + " + right + " + " + right + " = " + rightTotal
                + "\n" + left + " + " + right + " + x = " + finalTotal;

        return new GameResult(getType(), puzzle, Collections.singletonList(String.valueOf(z)))
                .placeholder("puzzle", puzzle)
                .placeholder("symbol_1", left)
                .placeholder("symbol_2", right)
                .placeholder("star_total", String.valueOf(leftTotal))
                .placeholder("diamond_total", String.valueOf(rightTotal))
                .placeholder("final_total", String.valueOf(finalTotal));
    }

    private int number(int min, int max) {
        if (plugin.getConfig().getBoolean("variable.rounded-numbers.enabled", false)) {
            int step = plugin.getConfig().getInt("variable.rounded-numbers.step", 5);

            if (step != 5 && step != 10) {
                step = 5;
            }

            // For non-negative bounds these are the first and last multiples of step inside the
            // range; e.g. 1..50 with step 5 gives 5 and 50, so 10 values are possible.
            int firstRounded = ((min + step - 1) / step) * step;
            int lastRounded = (max / step) * step;

            if (firstRounded <= lastRounded) {
                int steps = ((lastRounded - firstRounded) / step) + 1;
                return firstRounded + random.nextInt(steps) * step;
            }
        }

        // Also reached when no multiple of step fits, e.g. 6..9 with step 5, so the value is drawn
        // unrounded.
        return min + random.nextInt(max - min + 1);
    }

    private String[] symbols() {
        List<String> configuredSymbols = plugin.getConfig().getStringList("variable.symbols");
        List<String> validSymbols = new ArrayList<>();

        for (String symbol : configuredSymbols) {
            if (symbol != null && !symbol.trim().isEmpty()) {
                validSymbols.add(symbol);
            }
        }

        // Fewer than two non-blank configured symbols means the two built-in symbols are used.
        if (validSymbols.size() < 2) {
            return new String[]{"★", "◆"};
        }

        String first = validSymbols.get(random.nextInt(validSymbols.size()));
        String second = first;
        int attempts = 0;

        while (attempts < 8 && second.equals(first)) {
            second = validSymbols.get(random.nextInt(validSymbols.size()));
            attempts++;
        }

        // If all eight draws matched, the entry after the first occurrence of first, wrapping to
        // the start, is used instead.
        if (second.equals(first)) {
            second = validSymbols.get((validSymbols.indexOf(first) + 1) % validSymbols.size());
        }

        return new String[]{first, second};
    }
}
