/*
 * Presents a configured word with its letters shuffled and accepts only the original word;
 * scramble builds the shuffled form using the shared Random.
 */
package de.quarinor.chatgames.game.games;

import de.quarinor.chatgames.QuariNor;
import de.quarinor.chatgames.game.GameResult;
import de.quarinor.chatgames.game.GameType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnscrambleGame extends AbstractWordGame {

    public UnscrambleGame(QuariNor plugin) {
        super(plugin);
    }

    @Override
    public GameType getType() {
        return GameType.UNSCRAMBLE;
    }

    @Override
    public GameResult create() {
        String word = randomWord(getType());
        String scrambled = scramble(word);
        return new GameResult(getType(), scrambled, Collections.singletonList(word))
                .placeholder("word", scrambled);
    }

    private String scramble(String word) {
        // Words shorter than two characters have nothing to rearrange and are returned as they
        // are.
        if (word.length() < 2) {
            return word;
        }

        List<Character> characters = new ArrayList<>();
        for (char character : word.toCharArray()) {
            characters.add(character);
        }

        // Starting from the original makes the loop run at least once.
        String scrambled = word;
        int attempts = 0;

        // Retry a few times so the scrambled word differs from the original
        while (attempts < 8 && scrambled.equals(word)) {
            Collections.shuffle(characters, random);
            StringBuilder builder = new StringBuilder();

            for (char character : characters) {
                builder.append(character);
            }

            scrambled = builder.toString();
            attempts++;
        }

        // After eight tries the result may still equal the word, which is certain when every
        // letter is the same, as in aa.
        return scrambled;
    }
}
