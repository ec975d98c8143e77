/*
 * Mirror of the reverse game: the prompt and word placeholder carry the reversed word, and the
 * only accepted answer is the original.
 */
package de.quarinor.chatgames.game.games;

import de.quarinor.chatgames.QuariNor;
import de.quarinor.chatgames.game.GameResult;
import de.quarinor.chatgames.game.GameType;

import java.util.Collections;

public class UnreverseGame extends AbstractWordGame {

    public UnreverseGame(QuariNor plugin) {
        super(plugin);
    }

    @Override
    public GameType getType() {
        return GameType.UNREVERSE;
    }

    @Override
    public GameResult create() {
        String word = randomWord(getType());
        // Reversing the configured word produces the puzzle, e.g. Diamond is shown as dnomaiD.
        String reversed = new StringBuilder(word).reverse().toString();
        return new GameResult(getType(), reversed, Collections.singletonList(word))
                .placeholder("word", reversed);
    }
}
