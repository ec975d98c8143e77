/*
 * A game kind: reports its GameType and creates each new round's GameResult.
 */
package de.quarinor.chatgames.game;

public interface ChatGame {
    GameType getType();
    GameResult create();
}
