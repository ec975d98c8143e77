/*
 * Generates an arithmetic question from two random operands and one operator drawn from those
 * enabled in config, storing the computed result as the only accepted answer string. range
 * resolves per-operator bounds, number draws inclusive values from them, and the division branch
 * may rebuild both operands so the quotient is whole. decimalFormat renders quotients that are
 * allowed to be fractional.
 */
package de.quarinor.chatgames.game.games;

import de.quarinor.chatgames.QuariNor;
import de.quarinor.chatgames.game.ChatGame;
import de.quarinor.chatgames.game.GameResult;
import de.quarinor.chatgames.game.GameType;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class MathGame implements ChatGame {

    private final QuariNor plugin;
    private final Random random = new Random();
    /**
     * Locale.ROOT keeps a dot as the decimal separator whatever the server locale; the pattern
     * drops trailing zeros and keeps at most two decimals, e.g. 10/4 gives 2.5 and 10/3 gives
     * 3.33.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ROOT));

    public MathGame(QuariNor plugin) {
        this.plugin = plugin;
    }

    @Override
    public GameType getType() {
        return GameType.MATH;
    }

    @Override
    public GameResult create() {
        List<Character> operators = new ArrayList<>();

        if (plugin.getConfig().getBoolean("math.allow-addition", true)) {
            operators.add('+');
        }

        if (plugin.getConfig().getBoolean("math.allow-subtraction", true)) {
            operators.add('-');
        }

        if (plugin.getConfig().getBoolean("math.allow-multiplication", true)) {
            operators.add('*');
        }

        if (plugin.getConfig().getBoolean("math.allow-division", true)) {
            operators.add('/');
        }

        // With every operator disabled, addition is used so the list passed to nextInt is never
        // empty.
        if (operators.isEmpty()) {
            plugin.getLogger().warning("No math operators enabled. Falling back to addition.");
            operators.add('+');
        }

        char operator = operators.get(random.nextInt(operators.size()));
        int[] range = range(operator);
        int first = number(range[0], range[1]);
        int second = number(range[0], range[1]);
        String answer;

        if (operator == '+') {
            answer = String.valueOf(first + second);
        } else if (operator == '-') {
            // The swap happens only when negatives are disallowed: 12 - 40 becomes 40 - 12 with
            // answer 28.
            if (!plugin.getConfig().getBoolean("math.allow-negative-results", true) && first < second) {
                int temporary = first;
                first = second;
                second = temporary;
            }

            answer = String.valueOf(first - second);
        } else if (operator == '*') {
            answer = String.valueOf(first * second);
        } else {
            if (second == 0) {
                second = 1;
            }

            // Whole-number division needs both division-whole-numbers-only true (default) and
            // allow-decimals false (default).
            boolean wholeNumbersOnly = plugin.getConfig().getBoolean("math.division-whole-numbers-only", true) && !plugin.getConfig().getBoolean("math.allow-decimals", false);

            if (wholeNumbersOnly) {
                // Divisor and quotient are drawn first and the dividend is their product, kept
                // within the range maximum; e.g. max 100 and divisor 7 allow quotients 1..14, so
                // the dividend is at most 98.
                second = number(Math.max(1, range[0]), Math.max(1, range[1]));
                int wholeAnswer = number(1, Math.max(1, range[1] / second));
                first = wholeAnswer * second;
                answer = String.valueOf(wholeAnswer);
            } else {
                answer = decimalFormat.format((double) first / second);
            }
        }

        String equation = first + " " + operator + " " + second;
        return new GameResult(getType(), equation, Collections.singletonList(answer))
                .placeholder("equation", equation);
    }

    /**
     * Inclusive on both ends; relies on range returning ordered bounds so the nextInt argument is
     * positive.
     */
    private int number(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    private int[] range(char operator) {
        String key;
        int defaultMin;
        int defaultMax;

        if (operator == '+') {
            key = "addition";
            defaultMin = 0;
            defaultMax = 999;
        } else if (operator == '-') {
            key = "subtraction";
            defaultMin = 0;
            defaultMax = 999;
        } else if (operator == '*') {
            key = "multiplication";
            defaultMin = 0;
            defaultMax = 100;
        } else {
            key = "division";
            defaultMin = 1;
            defaultMax = 100;
        }

        // Global math.min-number and math.max-number form the base, then per-operator keys such as
        // math.division-max-number override them when present.
        int min = plugin.getConfig().getInt("math.min-number", defaultMin);
        int max = plugin.getConfig().getInt("math.max-number", defaultMax);
        min = plugin.getConfig().getInt("math." + key + "-min-number", min);
        max = plugin.getConfig().getInt("math." + key + "-max-number", max);

        if (max < min) {
            int temporary = min;
            min = max;
            max = temporary;
        }

        // Division bounds are raised to at least 1 so the divisor drawn from them can never be
        // zero.
        if (operator == '/' && min < 1) {
            min = 1;
        }

        if (operator == '/' && max < 1) {
            max = 1;
        }

        return new int[]{min, max};
    }
}
