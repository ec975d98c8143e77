/*
 * Picks a configured word and makes it both the prompt and the only accepted answer, pairing it
 * with a label from hover.visible-text.
 */
package de.quarinor.chatgames.game.games;

import de.quarinor.chatgames.QuariNor;
import de.quarinor.chatgames.game.GameResult;
import de.quarinor.chatgames.game.GameType;

import java.util.Collections;

public class HoverGame extends AbstractWordGame {

    public HoverGame(QuariNor plugin) {
        super(plugin);
    }

    @Override
    public GameType getType() {
        return GameType.HOVER;
    }

    @Override
    public GameResult create() {
        String word = randomWord(getType());
        String visibleText = plugin.getConfig().getString("hover.visible-text", "&a[Hover Here!]");

        // The word goes into the answer placeholder and the label into hoverable.
        return new GameResult(getType(), word, Collections.singletonList(word))
                .placeholder("answer", word)
                .placeholder("hoverable", visibleText);
    }
}
