/*
 * Creates a typing challenge from a random string whose characters come from random.characters and
 * whose length comes from random.length; the generated string is both the prompt and the only
 * answer.
 */
package de.quarinor.chatgames.game.games;

import de.quarinor.chatgames.QuariNor;
import de.quarinor.chatgames.game.ChatGame;
import de.quarinor.chatgames.game.GameResult;
import de.quarinor.chatgames.game.GameType;

import java.util.Collections;
import java.util.Random;

public class RandomGame implements ChatGame {

    private final QuariNor plugin;
    private final Random random = new Random();

    public RandomGame(QuariNor plugin) {
        this.plugin = plugin;
    }

    @Override
    public GameType getType() {
        return GameType.RANDOM;
    }

    @Override
    public GameResult create() {
        // Lengths of zero or below are raised to 1 so the string is never empty.
        int length = Math.max(1, plugin.getConfig().getInt("random.length", 6));
        String characters = plugin.getConfig().getString("random.characters", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789");

        // An empty character set would make nextInt fail with a zero bound, so the default
        // alphabet is restored instead.
        if (characters.length() == 0) {
            plugin.getLogger().warning("random.characters is empty. Using fallback characters.");
            characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        }

        StringBuilder word = new StringBuilder();

        for (int index = 0; index < length; index++) {
            word.append(characters.charAt(random.nextInt(characters.length())));
        }

        return new GameResult(getType(), word.toString(), Collections.singletonList(word.toString()))
                .placeholder("word", word.toString());
    }
}
