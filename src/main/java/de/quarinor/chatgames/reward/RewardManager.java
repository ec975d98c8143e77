/*
 * Runs the configured reward actions for a player's finishing place in a game. give looks up the
 * string list stored under "rewards.<place>" in the rewards config and runs each line in order.
 * execute first fills in placeholders, then picks the action from a case-insensitive prefix: a
 * console command, a command run as the player, a private message or a broadcast. placeholders is
 * public and combines player, timing, points and config values with the game's own placeholder
 * map.
 */
package de.quarinor.chatgames.reward;

import de.quarinor.chatgames.QuariNor;
import de.quarinor.chatgames.game.ActiveGame;
import de.quarinor.chatgames.util.ColorUtil;
import de.quarinor.chatgames.util.TimeUtil;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class RewardManager {
    private final QuariNor plugin;

    public RewardManager(QuariNor plugin) {
        this.plugin = plugin;
    }

    public void give(Player player, int place, long timeMillis, int points, ActiveGame game) {
        // Places are keys such as "rewards.1"; a place without a list, or with an empty one, does
        // nothing.
        List<String> rewards = plugin.getConfigManager().rewards().getStringList("rewards." + place);
        if (rewards == null || rewards.isEmpty()) {
            return;
        }
        for (String reward : rewards) {
            execute(player, place, timeMillis, points, game, reward);
        }
    }

    private void execute(Player player, int place, long timeMillis, int points, ActiveGame game, String reward) {
        String line = placeholders(reward, player, place, timeMillis, points, game);
        // Placeholders are filled before the prefix test. Matching uses the lower-cased copy, but
        // the command or message is cut from the original line so that it keeps its case.
        String lower = line.toLowerCase();
        if (lower.startsWith("[console]")) {
            String command = line.substring("[console]".length()).trim();
            // An empty command after the prefix is skipped, but it still counts as handled, so no
            // warning is logged.
            if (!command.isEmpty()) {
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
            }
            return;
        }
        if (lower.startsWith("[player]")) {
            String command = line.substring("[player]".length()).trim();
            if (!command.isEmpty()) {
                player.performCommand(command);
            }
            return;
        }
        if (lower.startsWith("[message]")) {
            // The message text goes through the config manager's line formatting before '&' colour
            // codes are translated.
            String msg = plugin.getConfigManager().formatConfiguredLine(line.substring("[message]".length()).trim());
            player.sendMessage(ColorUtil.color(msg));
            return;
        }
        if (lower.startsWith("[broadcast]")) {
            String msg = plugin.getConfigManager().formatConfiguredLine(line.substring("[broadcast]".length()).trim());
            Bukkit.broadcastMessage(ColorUtil.color(msg));
            return;
        }
        // The logged text is the raw configured line, before placeholders were filled.
        plugin.getLogger().warning("Unknown reward action: " + reward);
    }

    public String placeholders(String text, Player player, int place, long timeMillis, int points, ActiveGame game) {
        String result = text == null ? "" : text;
        result = result.replace("%player%", player.getName());
        result = result.replace("%uuid%", player.getUniqueId().toString());
        result = result.replace("%place%", String.valueOf(place));
        // Drops the "s" from the formatted time, so 1234 ms gives "1.23"; a time of zero or less
        // gives "None".
        result = result.replace("%time%", TimeUtil.formatMillis(timeMillis).replace("s", ""));
        result = result.replace("%time_ms%", String.valueOf(timeMillis));
        result = result.replace("%answer%", game.getPrimaryAnswer());
        result = result.replace("%points%", String.valueOf(points));
        result = result.replace("%prefix%", plugin.getConfigManager().rawPrefix());
        result = result.replace("%title%", plugin.getConfigManager().rawTitle());
        result = result.replace("%padding%", plugin.getConfigManager().rawPadding());
        // Game-specific keys are applied after the generic ones, so a game key that shares a
        // generic name such as "player" finds nothing left to replace.
        for (String key : game.getPlaceholders().keySet()) {
            result = result.replace("%" + key + "%", game.getPlaceholders().get(key));
        }
        // Any of these five placeholders that the game map lacks becomes an empty string, so none
        // of them reach the output as raw "%...%" text.
        result = result.replace("%word%", game.getPlaceholders().containsKey("word") ? game.getPlaceholders().get("word") : "");
        result = result.replace("%question%", game.getPlaceholders().containsKey("question") ? game.getPlaceholders().get("question") : "");
        result = result.replace("%equation%", game.getPlaceholders().containsKey("equation") ? game.getPlaceholders().get("equation") : "");
        result = result.replace("%puzzle%", game.getPlaceholders().containsKey("puzzle") ? game.getPlaceholders().get("puzzle") : "");
        result = result.replace("%clickable%", game.getPlaceholders().containsKey("clickable") ? game.getPlaceholders().get("clickable") : "");
        return result;
    }
}
