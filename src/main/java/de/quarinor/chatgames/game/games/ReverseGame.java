/*
 * Shows a configured word and accepts only its reversal, so the player must type it backwards.
 */
package de.quarinor.chatgames.game.games;

import de.quarinor.chatgames.QuariNor;
import de.quarinor.chatgames.game.GameResult;
import de.quarinor.chatgames.game.GameType;

import java.util.Collections;

public class ReverseGame extends AbstractWordGame {

    public ReverseGame(QuariNor plugin) {
        super(plugin);
    }

    @Override
    public GameType getType() {
        return GameType.REVERSE;
    }

    @Override
    public GameResult create() {
        String word = randomWord(getType());
        // StringBuilder.reverse reverses the characters, e.g. Diamond becomes dnomaiD, keeping the
        // configured case.
        String reversed = new StringBuilder(word).reverse().toString();
        return new GameResult(getType(), word, Collections.singletonList(reversed))
                .placeholder("word", word);
    }
}
