/*
 * Forwards each chat message to the game manager as an answer, first cancelling the message's
 * broadcast when it is a correct answer and the config allows it.
 */
package de.quarinor.chatgames.listener;

import de.quarinor.chatgames.QuariNor;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {
    private final QuariNor plugin;

    public ChatListener(QuariNor plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        // The setting defaults to true when absent; cancelling the message does not stop the
        // answer from being handled below.
        if (plugin.getConfig().getBoolean("cancel-correct-answer-message", true)
                && plugin.getGameManager().isCorrectChatAnswer(event.getMessage())) {
            event.setCancelled(true);
        }
        plugin.getGameManager().handleChatAnswer(event.getPlayer(), event.getMessage());
    }
}
