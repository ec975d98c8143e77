/*
 * Picks a configured word and uses it unchanged as the prompt, the only accepted answer and the
 * word placeholder.
 */
package de.quarinor.chatgames.game.games;

import de.quarinor.chatgames.QuariNor;
import de.quarinor.chatgames.game.GameResult;
import de.quarinor.chatgames.game.GameType;

import java.util.Collections;

public class ReactionGame extends AbstractWordGame {

    public ReactionGame(QuariNor plugin) {
        super(plugin);
    }

    @Override
    public GameType getType() {
        return GameType.REACTION;
    }

    @Override
    public GameResult create() {
        // No transformation is applied, unlike the reverse and scramble games.
        String word = randomWord(getType());
        return new GameResult(getType(), word, Collections.singletonList(word))
                .placeholder("word", word);
    }
}
