/*
 * Handles the chatgames command and its tab completion by switching on the lowercased first
 * argument. Admin, leaderboard and stats subcommands first call has, which sends the no-permission
 * message itself, so each branch only needs to return. Every path returns true, so Bukkit never
 * prints the descriptor usage text. Leaderboard and stats output is built from message templates
 * in the config manager, with placeholders replaced here and colour codes applied through
 * ColorUtil.
 */
package de.quarinor.chatgames.command;

import de.quarinor.chatgames.QuariNor;
import de.quarinor.chatgames.game.GameType;
import de.quarinor.chatgames.stats.PlayerStats;
import de.quarinor.chatgames.util.ColorUtil;
import de.quarinor.chatgames.util.TimeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class ChatGamesCommand implements CommandExecutor, TabCompleter {

    private final QuariNor plugin;

    public ChatGamesCommand(QuariNor plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // An empty argument list or "help" shows help, and unknown subcommands reach the same help
        // through the default branch.
        if (args.length == 0 || args[0].equalsIgnoreCase("help")) {
            sendHelp(sender);
            return true;
        }

        // Lowercasing with Locale.ENGLISH keeps subcommand matching stable under locales with
        // special case rules, such as Turkish dotted and dotless i.
        String sub = args[0].toLowerCase(Locale.ENGLISH);
        switch (sub) {
            case "answer":
                return answer(sender, args);

            case "start":
                return start(sender, args);

            case "stop":
                if (!has(sender, "chatgames.admin")) return true;
                if (plugin.getGameManager().getActiveGame() == null) {
                    sender.sendMessage(plugin.getConfigManager().message("no-active-game"));
                    return true;
                }
                plugin.getGameManager().stopActiveGame();
                sender.sendMessage(plugin.getConfigManager().message("stopped"));
                return true;

            case "reload":
                if (!has(sender, "chatgames.admin")) return true;
                plugin.reloadAll();
                sender.sendMessage(plugin.getConfigManager().message("reload"));
                return true;

            case "reset":
                return reset(sender, args);

            case "top":
                if (!has(sender, "chatgames.top")) return true;
                leaderboard(sender, "top-header", plugin.getStatsManager().topPoints(size()), "points");
                return true;

            case "wins":
                if (!has(sender, "chatgames.wins")) return true;
                leaderboard(sender, "wins-header", plugin.getStatsManager().topWins(size()), "wins");
                return true;

            case "fastest":
                if (!has(sender, "chatgames.fastest")) return true;
                leaderboard(sender, "fastest-header", plugin.getStatsManager().fastest(size()), "fastest");
                return true;

            case "stats":
                if (!has(sender, "chatgames.stats")) return true;
                stats(sender, args);
                return true;

            default:
                sendHelp(sender);
                return true;
        }
    }

    /**
     * Requires admin permission, a game id, a type that exists and is enabled, and no running
     * game, checked in that order. A console sender starts the game with a null player.
     */
    private boolean start(CommandSender sender, String[] args) {
        if (!has(sender, "chatgames.admin")) return true;
        if (args.length < 2) {
            sender.sendMessage(plugin.getConfigManager().message("usage-start"));
            return true;
        }

        GameType type = GameType.fromId(args[1]);
        if (type == null || !plugin.getGameManager().isTypeEnabled(type)) {
            sender.sendMessage(plugin.getConfigManager().message("invalid-game"));
            return true;
        }

        if (plugin.getGameManager().getActiveGame() != null) {
            sender.sendMessage(plugin.getConfigManager().message("game-already-active"));
            return true;
        }

        plugin.getGameManager().start(type, sender instanceof Player ? (Player) sender : null);
        return true;
    }

    /**
     * With a name, the record is looked up and may be null. Without a name, a player gets their
     * own record, created if missing, and the console is told the command is player-only. Each
     * line of the stats template has every value in both camelCase and snake_case placeholder
     * forms, so either spelling in the config works.
     */
    private void stats(CommandSender sender, String[] args) {
        PlayerStats stats;
        if (args.length >= 2) {
            stats = plugin.getStatsManager().find(args[1]);
        } else if (sender instanceof Player) {
            stats = plugin.getStatsManager().getOrCreate((Player) sender);
        } else {
            sender.sendMessage(plugin.getConfigManager().message("player-only"));
            return;
        }
        if (stats == null) {
            sender.sendMessage(plugin.getConfigManager().message("stats-not-found"));
            return;
        }
        for (String line : plugin.getConfigManager().messageList("stats")) {
            sender.sendMessage(line
                    .replace("%player%", stats.getName())
                    .replace("%points%", String.valueOf(stats.getPoints()))
                    .replace("%firstPlaceWins%", String.valueOf(stats.getFirstPlaceWins()))
                    .replace("%first_place_wins%", String.valueOf(stats.getFirstPlaceWins()))
                    .replace("%secondPlaceWins%", String.valueOf(stats.getSecondPlaceWins()))
                    .replace("%second_place_wins%", String.valueOf(stats.getSecondPlaceWins()))
                    .replace("%thirdPlaceWins%", String.valueOf(stats.getThirdPlaceWins()))
                    .replace("%third_place_wins%", String.valueOf(stats.getThirdPlaceWins()))
                    .replace("%totalCorrectAnswers%", String.valueOf(stats.getTotalCorrectAnswers()))
                    .replace("%total_correct_answers%", String.valueOf(stats.getTotalCorrectAnswers()))
                    .replace("%gamesPlayed%", String.valueOf(stats.getGamesPlayed()))
                    .replace("%games_played%", String.valueOf(stats.getGamesPlayed()))
                    .replace("%fastestAnswer%", TimeUtil.formatMillis(stats.getFastestAnswerMillis()))
                    .replace("%fastest_answer%", TimeUtil.formatMillis(stats.getFastestAnswerMillis())));
        }
    }

    /**
     * Looks the target up with findForReset, clears the record, and saves at once so the reset
     * survives a restart. The success message uses the stored name rather than the typed argument,
     * so "steve" can be reported as "Steve".
     */
    private boolean reset(CommandSender sender, String[] args) {
        if (!has(sender, "chatgames.admin")) return true;
        if (args.length < 2) {
            sender.sendMessage(plugin.getConfigManager().message("usage-reset"));
            return true;
        }

        PlayerStats stats = plugin.getStatsManager().findForReset(args[1]);
        if (stats == null) {
            // This message is built by hand because %player% must be the typed argument, since no
            // record exists. The inline text is used when the key is absent from the messages
            // file.
            sender.sendMessage(ColorUtil.color(plugin.getConfigManager().applyBasicPlaceholders(
                    plugin.getConfigManager().messages().getString("stats-reset-not-found", "%prefix% &cCould not find stats for &e%player%&c.")).replace("%player%", args[1])));
            return true;
        }

        String name = stats.getName();
        stats.reset();
        plugin.getStatsManager().save();

        sender.sendMessage(ColorUtil.color(plugin.getConfigManager().applyBasicPlaceholders(
                plugin.getConfigManager().messages().getString("stats-reset-success", "%prefix% &aReset ChatGames stats for &e%player%&a.")).replace("%player%", name)));
        return true;
    }

    /**
     * Player-only entry point for clicked answers. A missing answer argument reports
     * no-active-game, and only args[1] is passed on, so any further words are ignored.
     */
    private boolean answer(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.getConfigManager().message("player-only"));
            return true;
        }
        if (args.length < 2) {
            sender.sendMessage(plugin.getConfigManager().message("no-active-game"));
            return true;
        }

        plugin.getGameManager().handleClickAnswer((Player) sender, args[1]);
        return true;
    }


    /**
     * The type string selects both the value column and the line template. The lookup tries
     * "leaderboard-line-<type>", then "leaderboard-line", then the built-in format. Only the
     * points board adds the total-games line. The footer is sent even when the list is empty.
     */
    private void leaderboard(CommandSender sender, String headerKey, List<PlayerStats> list, String type) {
        sender.sendMessage(plugin.getConfigManager().message(headerKey));
        if ("points".equals(type)) {
            sender.sendMessage(ColorUtil.color(plugin.getConfigManager().applyBasicPlaceholders(
                    plugin.getConfigManager().messages().getString("top-total-chatgames", "&7Total ChatGames: &a%total_chatgames%")).replace("%total_chatgames%", String.valueOf(plugin.getStatsManager().getTotalChatGames()))));
        }
        if (list.isEmpty()) {
            sender.sendMessage(plugin.getConfigManager().message("leaderboard-empty"));
            sendLeaderboardFooter(sender);
            return;
        }
        String lineFormat = plugin.getConfigManager().messages().getString("leaderboard-line-" + type,
                plugin.getConfigManager().messages().getString("leaderboard-line", "&e#%rank% &a%player% &7- &e%value%"));
        for (int i = 0; i < list.size(); i++) {
            PlayerStats stats = list.get(i);
            String value;
            // Example: for type "wins", the player ranked second shows their first-place win
            // count, and any type other than wins or fastest falls back to points.
            if ("wins".equals(type)) {
                value = String.valueOf(stats.getFirstPlaceWins());
            } else if ("fastest".equals(type)) {
                value = TimeUtil.formatMillis(stats.getFastestAnswerMillis());
            } else {
                value = String.valueOf(stats.getPoints());
            }
            // Basic placeholders are applied to the template first, then rank, player and value.
            // The rank is one-based, so index 0 is shown as #1.
            String rendered = plugin.getConfigManager().applyBasicPlaceholders(lineFormat)
                    .replace("%rank%", String.valueOf(i + 1))
                    .replace("%player%", stats.getName())
                    .replace("%value%", value);
            sender.sendMessage(ColorUtil.color(rendered));
        }
        sendLeaderboardFooter(sender);
    }

    private void sendLeaderboardFooter(CommandSender sender) {
        // The default is empty, so a config without a footer sends nothing.
        String footer = plugin.getConfigManager().messages().getString("leaderboard-footer", "");
        if (footer != null && !footer.isEmpty()) {
            sender.sendMessage(ColorUtil.color(plugin.getConfigManager().applyBasicPlaceholders(footer)));
        }
    }

    /**
     * Clamps the configured size to at least 1. A value of 0 or -5 gives 1, and a missing key
     * gives 10.
     */
    private int size() {
        return Math.max(1, plugin.getConfig().getInt("leaderboard-size", 10));
    }

    /**
     * Returns false after sending the no-permission message, so callers only need to stop.
     */
    private boolean has(CommandSender sender, String permission) {
        if (sender.hasPermission(permission)) return true;
        sender.sendMessage(plugin.getConfigManager().message("no-permission"));
        return false;
    }

    /**
     * Player help is always sent, and admin help follows only for senders with chatgames.admin.
     */
    private void sendHelp(CommandSender sender) {
        for (String line : plugin.getConfigManager().messageList("help.player")) {
            sender.sendMessage(line);
        }
        if (sender.hasPermission("chatgames.admin")) {
            for (String line : plugin.getConfigManager().messageList("help.admin")) {
                sender.sendMessage(line);
            }
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) {
            List<String> out = new ArrayList<>(Arrays.asList("help", "top", "wins", "fastest", "stats"));
            if (sender.hasPermission("chatgames.admin")) {
                out.add("start");
                out.add("stop");
                out.add("reload");
                out.add("reset");
            }
            return filter(out, args[0]);
        }
        if (args.length == 2 && args[0].equalsIgnoreCase("start") && sender.hasPermission("chatgames.admin")) {
            List<String> out = new ArrayList<>();
            for (GameType type : GameType.values()) {
                if (plugin.getGameManager().isTypeEnabled(type)) out.add(type.getId());
            }
            return filter(out, args[1]);
        }
        if (args.length == 2 && args[0].equalsIgnoreCase("reset") && sender.hasPermission("chatgames.admin")) {
            List<String> out = new ArrayList<>();
            for (Player player : plugin.getServer().getOnlinePlayers()) out.add(player.getName());
            return filter(out, args[1]);
        }
        return new ArrayList<>();
    }

    /**
     * Case-insensitive prefix match that keeps the original spelling and order. For example, "ST"
     * keeps "stats", "start" and "stop", and an empty prefix keeps everything.
     */
    private List<String> filter(List<String> values, String prefix) {
        List<String> out = new ArrayList<>();
        String lower = prefix.toLowerCase(Locale.ENGLISH);
        for (String value : values) {
            if (value.toLowerCase(Locale.ENGLISH).startsWith(lower)) out.add(value);
        }
        return out;
    }
}
