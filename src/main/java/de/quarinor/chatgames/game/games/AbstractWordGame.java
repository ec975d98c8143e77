/*
 * Shared base for word-based games: subclasses call randomWord with their own type and may reuse
 * the protected Random for later shuffles.
 */
package de.quarinor.chatgames.game.games;

import de.quarinor.chatgames.QuariNor;
import de.quarinor.chatgames.game.ChatGame;
import de.quarinor.chatgames.game.GameType;

import java.util.List;
import java.util.Random;

public abstract class AbstractWordGame implements ChatGame {

    protected final QuariNor plugin;
    protected final Random random = new Random();

    protected AbstractWordGame(QuariNor plugin) {
        this.plugin = plugin;
    }

    /**
     * Picks uniformly from the list stored under the type's id in the words config. An absent or
     * empty list logs a warning and returns the fixed word Diamond instead.
     */
    protected String randomWord(GameType type) {
        List<String> words = plugin.getConfigManager().words().getStringList(type.getId());

        if (words == null || words.isEmpty()) {
            plugin.getLogger().warning("No words configured for " + type.getId() + ". Using fallback word Diamond.");
            return "Diamond";
        }

        return words.get(random.nextInt(words.size()));
    }
}
