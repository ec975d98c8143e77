/*
 * Builds a click challenge whose prompt and only accepted answer are both the literal click, with
 * its clickable label read from clickhere.clickable-text.
 */
package de.quarinor.chatgames.game.games;

import de.quarinor.chatgames.QuariNor;
import de.quarinor.chatgames.game.ChatGame;
import de.quarinor.chatgames.game.GameResult;
import de.quarinor.chatgames.game.GameType;

import java.util.Collections;

public class ClickHereGame implements ChatGame {

    private final QuariNor plugin;

    public ClickHereGame(QuariNor plugin) {
        this.plugin = plugin;
    }

    @Override
    public GameType getType() {
        return GameType.CLICKHERE;
    }

    @Override
    public GameResult create() {
        // The default label is used only when the key is absent from the config.
        String clickableText = plugin.getConfig().getString("clickhere.clickable-text", "&e[Click Here!]");

        // The answer placeholder repeats the fixed answer, so nothing here depends on config.
        return new GameResult(getType(), "click", Collections.singletonList("click"))
                .placeholder("clickable", clickableText)
                .placeholder("answer", "click");
    }
}
