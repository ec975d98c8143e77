/*
 * Runs one chat game round at a time: it builds a round from a registered generator, broadcasts
 * its start lines, accepts answers from chat or from a click command, awards places, points, stats
 * and rewards, and ends the round when enough players have won or its timer runs out. The
 * activeGame field is the shared state. start refuses to begin while it is set, and every ending
 * path cancels the timeout task and clears the field before broadcasting anything. A repeating
 * auto task calls start by itself when no round is running. Message text comes from the messages
 * config, passes through replacePlaceholders and may be centred by formatGameLine.
 */
package de.quarinor.chatgames.game;

import de.quarinor.chatgames.QuariNor;
import de.quarinor.chatgames.game.games.ClickHereGame;
import de.quarinor.chatgames.game.games.FilloutGame;
import de.quarinor.chatgames.game.games.HoverGame;
import de.quarinor.chatgames.game.games.MathGame;
import de.quarinor.chatgames.game.games.RandomGame;
import de.quarinor.chatgames.game.games.ReactionGame;
import de.quarinor.chatgames.game.games.ReverseGame;
import de.quarinor.chatgames.game.games.TriviaGame;
import de.quarinor.chatgames.game.games.UnreverseGame;
import de.quarinor.chatgames.game.games.UnscrambleGame;
import de.quarinor.chatgames.game.games.VariableGame;
import de.quarinor.chatgames.stats.PlayerStats;
import de.quarinor.chatgames.util.ColorUtil;
import de.quarinor.chatgames.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class GameManager {

    /**
     * Alphabet for round ids: 62 letters and digits, from which randomToken draws eight
     * characters.
     */
    private static final String TOKEN_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final QuariNor plugin;
    /**
     * One generator per GameType, keyed by the type each game reports; a second game reporting the
     * same type would replace the first.
     */
    private final Map<GameType, ChatGame> games = new HashMap<>();
    private final Random random = new Random();
    /**
     * The running round, or null when there is none; it is set only in start and cleared by the
     * end and clear methods.
     */
    private ActiveGame activeGame;
    /**
     * Repeating auto-start timer, kept so that it can be cancelled before a new one is scheduled.
     */
    private BukkitTask autoTask;

    public GameManager(QuariNor plugin) {
        this.plugin = plugin;
        register(new ReactionGame(plugin));
        register(new UnscrambleGame(plugin));
        register(new UnreverseGame(plugin));
        register(new ReverseGame(plugin));
        register(new FilloutGame(plugin));
        register(new RandomGame(plugin));
        register(new MathGame(plugin));
        register(new VariableGame(plugin));
        register(new TriviaGame(plugin));
        register(new HoverGame(plugin));
        register(new ClickHereGame(plugin));
    }

    private void register(ChatGame game) {
        games.put(game.getType(), game);
    }

    public void startAutoTask() {
        // Cancelling first keeps repeated calls from stacking timers; if either enabled flag is
        // off, no new timer is made and auto start stays off.
        cancelAutoTask();
        if (!plugin.getConfig().getBoolean("enabled", true) || !plugin.getConfig().getBoolean("auto-start-enabled", true)) {
            return;
        }
        // The interval is clamped to at least one second and converted at 20 ticks per second, so
        // the default 300 becomes 6000 ticks, used as both the first delay and the period.
        long seconds = Math.max(1L, plugin.getConfig().getLong("auto-start-interval-seconds", 300L));
        long ticks = seconds * 20L;
        autoTask = Bukkit.getScheduler().runTaskTimer(plugin, new Runnable() {
            @Override
            public void run() {
                // A tick is skipped while a round is running or while fewer players than
                // min-players-online are online; a null type means no type is enabled, so nothing
                // starts.
                if (activeGame != null) {
                    return;
                }
                int minPlayers = plugin.getConfig().getInt("min-players-online", 1);
                if (Bukkit.getOnlinePlayers().size() < minPlayers) {
                    return;
                }
                GameType type = randomEnabledType();
                if (type != null) {
                    // A null starter marks an automatic start, so failure messages have nobody to
                    // go to.
                    start(type, null);
                }
            }
        }, ticks, ticks);
    }

    public void cancelAutoTask() {
        if (autoTask != null) {
            autoTask.cancel();
            autoTask = null;
        }
    }

    /**
     * Returns true only when a new round began. An active round is checked before an unknown or
     * disabled type, and a player starter is told which check blocked them.
     */
    public boolean start(GameType type, Player starter) {
        if (activeGame != null) {
            if (starter != null) {
                starter.sendMessage(plugin.getConfigManager().message("game-already-active"));
            }
            return false;
        }
        if (type == null || !games.containsKey(type) || !isTypeEnabled(type)) {
            if (starter != null) {
                starter.sendMessage(plugin.getConfigManager().message("invalid-game"));
            }
            return false;
        }

        GameResult result = games.get(type).create();
        // The id is fresh for each round, so click commands from an earlier round's message never
        // match this one.
        String roundId = randomToken();
        activeGame = new ActiveGame(roundId, result);
        sendStartMessage(activeGame, result);

        // The timeout uses the same clamped duration that %seconds% shows, e.g. 30 seconds gives
        // 600 ticks, and calls timeoutActiveGame unless an ending path cancels it first.
        long seconds = Math.max(1L, plugin.getConfig().getLong("round-duration-seconds", 30L));
        activeGame.setTimeoutTask(Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
            @Override
            public void run() {
                timeoutActiveGame();
            }
        }, seconds * 20L));
        return true;
    }

    private void sendStartMessage(ActiveGame game, GameResult result) {
        // Markers are later swapped for interactive chat components
        String clickableMarker = "{QUARINOR_CLICKABLE}";
        String hoverableMarker = "{QUARINOR_HOVERABLE}";

        // Placeholders are replaced after the markers are inserted. visibleLine swaps each marker
        // for the text players will actually see and is used only to measure width for centring,
        // while the marker-bearing line is what gets sent. Only a HOVER or CLICKHERE round whose
        // line holds its own marker is split into components; every other line goes out as plain
        // coloured text.
        for (String line : getStartLines(game)) {
            String filled = line.replace("%clickable%", clickableMarker).replace("%hoverable%", hoverableMarker);
            filled = replacePlaceholders(filled, game);
            String visibleLine = visibleStartLine(game, filled, clickableMarker, hoverableMarker);
            String finalLine = formatGameLine(filled, visibleLine);

            if (game.getType() == GameType.HOVER && finalLine.contains(hoverableMarker)) {
                sendHoverMessage(game, finalLine, hoverableMarker);
            } else if (game.getType() == GameType.CLICKHERE && finalLine.contains(clickableMarker)) {
                sendClickHereMessage(game, finalLine, clickableMarker);
            } else {
                Bukkit.broadcastMessage(ColorUtil.color(finalLine));
            }
        }
    }

    /**
     * A list under '<id>.start' gives several lines; otherwise one string is used, defaulting to a
     * centred title.
     */
    private List<String> getStartLines(ActiveGame game) {
        String path = game.getType().getId() + ".start";
        if (plugin.getConfigManager().messages().isList(path)) {
            return plugin.getConfigManager().messages().getStringList(path);
        }
        return Collections.singletonList(plugin.getConfigManager().messages().getString(path, "<center>%title%"));
    }

    /**
     * Splitting with limit 2 cuts the line at the first marker only, giving the text before it,
     * the clickable text, then the rest, where any later marker stays unchanged. Clicking runs
     * '/chatgames answer <roundId>', whose id handleClickAnswer compares with the active round.
     */
    private void sendClickHereMessage(ActiveGame game, String line, String clickableMarker) {
        String clickableText = plugin.getConfig().getString("clickhere.clickable-text", "&a[Click Here!]");
        String hoverText = plugin.getConfig().getString("clickhere.hover-text", "&aClick to answer this chat game!");

        String[] parts = line.split(Pattern.quote(clickableMarker), 2);

        TextComponent before = new TextComponent(ColorUtil.color(parts.length > 0 ? parts[0] : ""));
        TextComponent clickable = new TextComponent(ColorUtil.color(clickableText));
        clickable.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/chatgames answer " + game.getRoundId()));
        clickable.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(ColorUtil.color(hoverText)).create()));

        before.addExtra(clickable);

        if (parts.length > 1) {
            before.addExtra(new TextComponent(ColorUtil.color(parts[1])));
        }

        // Sent to each player through the spigot API because the component carries click and hover
        // events.
        for (Player player : Bukkit.getOnlinePlayers()) {
            player.spigot().sendMessage(before);
        }
    }

    /**
     * Same split as sendClickHereMessage, but there is no click event: the tooltip shows the
     * configured prefix followed by the primary answer, which players then have to type in chat.
     */
    private void sendHoverMessage(ActiveGame game, String line, String hoverableMarker) {
        String visibleText = plugin.getConfig().getString("hover.visible-text", "&a[Hover Here!]");
        String hoverPrefix = plugin.getConfig().getString("hover.hover-prefix", "&a");

        String[] parts = line.split(Pattern.quote(hoverableMarker), 2);

        TextComponent before = new TextComponent(ColorUtil.color(parts.length > 0 ? parts[0] : ""));
        TextComponent hoverComponent = new TextComponent(ColorUtil.color(visibleText));
        hoverComponent.setHoverEvent(new HoverEvent(
                HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder(ColorUtil.color(hoverPrefix + game.getPrimaryAnswer())).create()
        ));

        before.addExtra(hoverComponent);

        if (parts.length > 1) {
            before.addExtra(new TextComponent(ColorUtil.color(parts[1])));
        }

        for (Player player : Bukkit.getOnlinePlayers()) {
            player.spigot().sendMessage(before);
        }
    }

    /**
     * The answer is matched on the caller's thread. The participation check and the win run later
     * on the main server thread via runTask, and processWin drops the win if the round matched
     * here has ended or been replaced by then.
     */
    public void handleChatAnswer(Player player, String rawMessage) {
        ActiveGame game = getCorrectChatAnswerGame(rawMessage);
        if (game == null) {
            return;
        }
        Bukkit.getScheduler().runTask(plugin, new Runnable() {
            @Override
            public void run() {
                if (!canParticipate(player)) {
                    return;
                }
                processWin(player, game);
            }
        });
    }

    /**
     * Tells a caller whether a message is a correct answer to the current round without awarding
     * anything.
     */
    public boolean isCorrectChatAnswer(String rawMessage) {
        return getCorrectChatAnswerGame(rawMessage) != null;
    }

    private ActiveGame getCorrectChatAnswerGame(String rawMessage) {
        // The active game is captured once so the checks, the match and the returned value refer
        // to the same round even if the field changes.
        ActiveGame game = activeGame;
        // Click-here rounds are won only through handleClickAnswer, so typing text in chat never
        // wins them.
        if (game == null || game.getType() == GameType.CLICKHERE) {
            return null;
        }
        if (!matches(game, rawMessage)) {
            return null;
        }
        return game;
    }

    public void handleClickAnswer(Player player, String roundId) {
        // The click must carry the current round's id; a click on an old round's message gets the
        // no-active-game message even while another click-here round is running.
        if (activeGame == null || activeGame.getType() != GameType.CLICKHERE || !activeGame.getRoundId().equals(roundId)) {
            player.sendMessage(plugin.getConfigManager().message("no-active-game"));
            return;
        }
        if (!canParticipate(player)) {
            return;
        }
        processWin(player, activeGame);
    }

    private boolean canParticipate(Player player) {
        // The play permission is demanded only when require-play-permission is true; players in a
        // world listed under disabled-worlds are ignored without a message.
        if (plugin.getConfig().getBoolean("require-play-permission", false) && !player.hasPermission("chatgames.play")) {
            return false;
        }
        List<String> disabledWorlds = plugin.getConfig().getStringList("disabled-worlds");
        return disabledWorlds == null || !disabledWorlds.contains(player.getWorld().getName());
    }

    private boolean matches(ActiveGame game, String message) {
        // Colour codes and surrounding spaces are removed from both sides before comparing, and
        // matching any one of the round's answers is enough; with no answers nothing matches. E.g.
        // ' Hello ' matches 'hello' unless case-sensitive-answers is true.
        String clean = ColorUtil.strip(message).trim();
        boolean caseSensitive = plugin.getConfig().getBoolean("case-sensitive-answers", false);
        for (String answer : game.getAnswers()) {
            String cleanAnswer = ColorUtil.strip(answer).trim();
            if (caseSensitive ? clean.equals(cleanAnswer) : clean.equalsIgnoreCase(cleanAnswer)) {
                return true;
            }
        }
        return false;
    }

    private void processWin(Player player, ActiveGame game) {
        // Rejects wins for a round that is no longer active or is already ending, and repeat wins
        // by the same player, who gets an optional notice.
        if (activeGame != game || game.isEnding()) {
            return;
        }
        if (game.hasWinner(player.getUniqueId())) {
            if (plugin.getConfig().getBoolean("duplicate-winner-message-enabled", false)) {
                player.sendMessage(plugin.getConfigManager().message("already-won"));
            }
            return;
        }

        // Time is measured from the round's start. addWinner gives the player's place, and points
        // come from points.<place>, defaulting to 4 minus the place with a floor of 0: first 3,
        // second 2, third 1, fourth and later 0.
        long time = System.currentTimeMillis() - game.getStartMillis();
        int place = game.addWinner(player.getUniqueId(), player.getName(), time);
        int points = plugin.getConfig().getInt("points." + place, Math.max(0, 4 - place));

        // Stats are saved right after each win, before any broadcast or reward.
        PlayerStats stats = plugin.getStatsManager().getOrCreate(player);
        stats.addPoints(points);
        stats.addPlacement(place);
        stats.incrementCorrectAnswers();
        stats.incrementGamesPlayed();
        stats.recordFastest(time);
        plugin.getStatsManager().save();

        if (plugin.getConfig().getBoolean("show-winner-message", false)) {
            // winner-message is preferred, with the older 'win' key and then an empty string as
            // fallbacks.
            String msg = plugin.getConfigManager().messages().getString(
                    "winner-message",
                    plugin.getConfigManager().messages().getString("win", "")
            );
            msg = replaceWinPlaceholders(msg, player, place, time, points, game);
            Bukkit.broadcastMessage(ColorUtil.color(msg));
        }

        plugin.getRewardManager().give(player, place, time, points, game);

        // The winner limit is clamped to 1–3, e.g. 5 becomes 3 and 0 becomes 1. The win that
        // reaches it ends the round as a non-timeout, so 'game-finished' is the answer key.
        int maxWinners = Math.min(3, Math.max(1, plugin.getConfig().getInt("max-winners-per-round", 3)));
        if (place >= maxWinners) {
            endActiveGame(false);
        }
    }

    private String replaceWinPlaceholders(String value, Player player, int place, long time, int points, ActiveGame game) {
        // Reward manager placeholders run first, then the basic ones, then %time% with every 's'
        // removed from the formatted time, so a template can append its own unit.
        return plugin.getConfigManager().applyBasicPlaceholders(
                plugin.getRewardManager().placeholders(value, player, place, time, points, game)
        ).replace("%time%", TimeUtil.formatMillis(time).replace("s", ""));
    }

    /**
     * Called by the round's scheduled timeout; it does nothing once the round has already ended.
     */
    public void timeoutActiveGame() {
        if (activeGame == null) {
            return;
        }
        endActiveGame(true);
    }

    /**
     * Ends the round as a normal finish, with stats, results and answer messages; it does nothing
     * when no round is running.
     */
    public void stopActiveGame() {
        endActiveGame(false);
    }

    /**
     * Same teardown as endActiveGame, but with no stats update and no broadcasts.
     */
    public void clearActiveGameSilently() {
        if (activeGame == null) {
            return;
        }
        ActiveGame game = activeGame;
        game.setEnding(true);
        if (game.getTimeoutTask() != null) {
            game.getTimeoutTask().cancel();
        }
        activeGame = null;
    }

    /**
     * The round is marked ending, its timeout cancelled and the field cleared before any message
     * goes out. Pending wins for it are then dropped in processWin, and a new round may start.
     */
    private void endActiveGame(boolean timeout) {
        if (activeGame == null) {
            return;
        }
        ActiveGame game = activeGame;
        game.setEnding(true);
        if (game.getTimeoutTask() != null) {
            game.getTimeoutTask().cancel();
        }
        activeGame = null;

        // Only rounds with at least one winner count towards the total.
        if (game.getWinnerCount() > 0) {
            plugin.getStatsManager().incrementTotalChatGames();
        }

        // The answer is shown when show-answer-on-end is on, except that click-here rounds also
        // need show-answer-for-clickhere.
        boolean showAnswer = plugin.getConfig().getBoolean("show-answer-on-end", true)
                && (game.getType() != GameType.CLICKHERE || plugin.getConfig().getBoolean("show-answer-for-clickhere", false));

        // Answer key: a timeout with no winners uses 'timeout-no-winners', a timeout with winners
        // uses 'timeout-with-winners', and any other end uses 'game-finished'. With final results
        // on, the answer message is shown inside them; otherwise it is sent alone. With both off
        // nothing is broadcast.
        if (plugin.getConfig().getBoolean("show-final-results", true)) {
            String answerKey = null;
            if (showAnswer) {
                answerKey = timeout ? (game.getWinnerCount() == 0 ? "timeout-no-winners" : "timeout-with-winners") : "game-finished";
            }
            sendFinalResults(game, answerKey);
        } else if (showAnswer) {
            String key = timeout ? (game.getWinnerCount() == 0 ? "timeout-no-winners" : "timeout-with-winners") : "game-finished";
            sendEndMessage(key, game);
        }
    }

    private String randomToken() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            builder.append(TOKEN_CHARACTERS.charAt(random.nextInt(TOKEN_CHARACTERS.length())));
        }
        return builder.toString();
    }

    /**
     * A list under the key sends one line per entry; otherwise endMessage picks the single string
     * and its fallback. Lines are centred with no separate visible text.
     */
    private void sendEndMessage(String path, ActiveGame game) {
        if (plugin.getConfigManager().messages().isList(path)) {
            for (String line : plugin.getConfigManager().messages().getStringList(path)) {
                String parsed = replacePlaceholders(line, game);
                parsed = formatGameLine(parsed);
                Bukkit.broadcastMessage(ColorUtil.color(parsed));
            }
            return;
        }
        String message = endMessage(path);
        Bukkit.broadcastMessage(ColorUtil.color(formatGameLine(replacePlaceholders(message, game))));
    }

    /**
     * Always prints three place lines, 1 to 3, framed by blank lines, whatever the winner limit;
     * places nobody reached use final-result-empty-line.
     */
    private void sendFinalResults(ActiveGame game, String answerKey) {
        Bukkit.broadcastMessage("");
        String header = plugin.getConfigManager().messages().getString("final-results-header", "%title%");
        Bukkit.broadcastMessage(ColorUtil.color(formatGameLine(replacePlaceholders(header, game))));
        Bukkit.broadcastMessage("");

        if (answerKey != null) {
            sendEndMessage(answerKey, game);
        }

        String emptyFormat = plugin.getConfigManager().messages().getString("final-result-empty-line", "&f%place%. &7- -");

        for (int place = 1; place <= 3; place++) {
            ActiveGame.WinnerRecord winner = findWinner(game, place);
            if (winner == null) {
                String line = replacePlaceholders(emptyFormat, game);
                line = line.replace("%prefix%", plugin.getConfigManager().rawPrefix());
                line = line.replace("%place%", String.valueOf(place));
                Bukkit.broadcastMessage(ColorUtil.color(formatGameLine(line)));
            } else {
                // The per-place format final-result-line-<place> is used before the shared
                // final-result-line, which is used before the built-in default.
                String format = plugin.getConfigManager().messages().getString(
                        "final-result-line-" + place,
                        plugin.getConfigManager().messages().getString("final-result-line", "&f%place%. &e%player% &7- &a%time%s")
                );
                // %time% gets the formatted time with its 's' removed, and %time_ms% gets the raw
                // milliseconds.
                String line = replacePlaceholders(format, game)
                        .replace("%prefix%", plugin.getConfigManager().rawPrefix())
                        .replace("%place%", String.valueOf(place))
                        .replace("%player%", winner.getName())
                        .replace("%time%", TimeUtil.formatMillis(winner.getTimeMillis()).replace("s", ""))
                        .replace("%time_ms%", String.valueOf(winner.getTimeMillis()));
                Bukkit.broadcastMessage(ColorUtil.color(formatGameLine(line)));
            }
        }

        Bukkit.broadcastMessage("");
    }

    /**
     * Returns the winner recorded with this place, or null if nobody reached that place.
     */
    private ActiveGame.WinnerRecord findWinner(ActiveGame game, int place) {
        for (ActiveGame.WinnerRecord record : game.getWinnerRecords()) {
            if (record.getPlace() == place) {
                return record;
            }
        }
        return null;
    }

    /**
     * When the new key is absent, falls back to the older 'end' key for game-finished and to
     * 'timeout' for both timeout keys.
     */
    private String endMessage(String path) {
        String fallback;
        if ("game-finished".equals(path)) {
            fallback = plugin.getConfigManager().messages().getString("end", "<center>&fAnswer: &a%answer%");
        } else if ("timeout-no-winners".equals(path)) {
            fallback = plugin.getConfigManager().messages().getString("timeout", "<center>&fAnswer: &a%answer%");
        } else {
            fallback = plugin.getConfigManager().messages().getString("timeout", "<center>&fAnswer: &a%answer%");
        }
        return plugin.getConfigManager().messages().getString(path, fallback);
    }

    /**
     * A null input yields an empty result instead of failing. Fixed placeholders come first, then
     * each key the game supplied; word, question, equation and puzzle are then blanked if the game
     * did not supply them, so those tokens are never shown literally.
     */
    public String replacePlaceholders(String input, ActiveGame game) {
        String result = input == null ? "" : input;
        result = result.replace("%prefix%", plugin.getConfigManager().rawPrefix());
        result = result.replace("%title%", plugin.getConfigManager().rawTitle());
        result = result.replace("%padding%", plugin.getConfig().getString("chat-padding", "  "));
        // %seconds% uses the same one-second floor as the round timer.
        result = result.replace("%seconds%", String.valueOf(Math.max(1L, plugin.getConfig().getLong("round-duration-seconds", 30L))));
        result = result.replace("%answer%", game.getPrimaryAnswer());

        for (String key : game.getPlaceholders().keySet()) {
            result = result.replace("%" + key + "%", game.getPlaceholders().get(key));
        }

        result = result.replace("%word%", game.getPlaceholders().containsKey("word") ? game.getPlaceholders().get("word") : "");
        result = result.replace("%question%", game.getPlaceholders().containsKey("question") ? game.getPlaceholders().get("question") : "");
        result = result.replace("%equation%", game.getPlaceholders().containsKey("equation") ? game.getPlaceholders().get("equation") : "");
        result = result.replace("%puzzle%", game.getPlaceholders().containsKey("puzzle") ? game.getPlaceholders().get("puzzle") : "");
        return result;
    }

    /**
     * Builds the text as players will see it, with each marker replaced by its configured visible
     * text, so centring measures the real width.
     */
    private String visibleStartLine(ActiveGame game, String line, String clickableMarker, String hoverableMarker) {
        if (game.getType() == GameType.CLICKHERE) {
            return line.replace(clickableMarker, plugin.getConfig().getString("clickhere.clickable-text", "&a[Click Here!]"));
        }
        if (game.getType() == GameType.HOVER) {
            return line.replace(hoverableMarker, plugin.getConfig().getString("hover.visible-text", "&a[Hover Here!]"));
        }
        return line;
    }

    private String formatGameLine(String input) {
        return formatGameLine(input, input);
    }

    /**
     * Only lines starting with <center> are changed: the tag is removed, and leading spaces are
     * added when centring is on. Padding is half the room that the colour-stripped visible text
     * leaves in the chat width, scaled by center-padding-scale (clamped to 0–1) and floored. With
     * width 64 and 24 visible characters, (64-24)/2 = 20, and 20 × 0.65 gives 13 spaces. Text
     * wider than the width gets no padding.
     */
    private String formatGameLine(String input, String visibleLine) {
        if (!input.startsWith("<center>")) {
            return input;
        }
        String body = input.substring("<center>".length());
        String visibleBody = visibleLine.startsWith("<center>")
                ? visibleLine.substring("<center>".length())
                : visibleLine;

        if (!plugin.getConfig().getBoolean("center-game-messages", true)) {
            return body;
        }

        int width = Math.max(1, plugin.getConfig().getInt("center-chat-width", 64));
        double padScale = Math.max(0.0D, Math.min(1.0D, plugin.getConfig().getDouble("center-padding-scale", 0.65D)));
        int availablePadding = Math.max(0, width - ColorUtil.strip(visibleBody).length()) / 2;
        int padding = (int) Math.floor(availablePadding * padScale);
        StringBuilder spaces = new StringBuilder();
        for (int i = 0; i < padding; i++) {
            spaces.append(' ');
        }
        return spaces + body;
    }

    public ActiveGame getActiveGame() {
        return activeGame;
    }

    /**
     * A missing or empty enabled-game-types list enables every type; otherwise a type is enabled
     * when its id matches an entry, ignoring case.
     */
    public boolean isTypeEnabled(GameType type) {
        List<String> enabledTypes = plugin.getConfig().getStringList("enabled-game-types");
        if (enabledTypes == null || enabledTypes.isEmpty()) {
            return true;
        }
        for (String enabled : enabledTypes) {
            if (type.getId().equalsIgnoreCase(enabled)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks uniformly among the enabled types. Null comes back only when enabled-game-types is
     * non-empty but names no known id, since an empty list enables all types.
     */
    public GameType randomEnabledType() {
        List<GameType> types = new ArrayList<>();
        for (GameType type : GameType.values()) {
            if (isTypeEnabled(type)) {
                types.add(type);
            }
        }
        if (types.isEmpty()) {
            plugin.getLogger().warning("No enabled game types configured.");
            return null;
        }
        return types.get(random.nextInt(types.size()));
    }
}
