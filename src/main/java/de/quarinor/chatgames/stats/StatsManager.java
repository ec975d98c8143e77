/*
 * Keeps per-player game statistics in a UUID-keyed map and syncs them with the data file provided
 * by the config manager. load must run first: it clears the map, reads the global game counter and
 * every entry under "players", and creates any missing sections. save rewrites the whole players
 * section from the map, and incrementTotalChatGames and reset call it at once, while getOrCreate
 * changes only memory. Lookups resolve players by UUID or by name, and the ranking methods copy
 * and sort the map's values.
 */
package de.quarinor.chatgames.stats;

import de.quarinor.chatgames.QuariNor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class StatsManager {
    private final QuariNor plugin;
    /**
     * In-memory copy of all loaded and newly seen players, written to disk only by save.
     */
    private final Map<UUID, PlayerStats> stats = new HashMap<>();
    private int totalChatGames;

    public StatsManager(QuariNor plugin) {
        this.plugin = plugin;
    }

    public void load() {
        stats.clear();
        // A negative stored value is clamped, so -5 becomes 0.
        totalChatGames = Math.max(0, plugin.getConfigManager().data().getInt("global.totalChatGames", 0));
        if (!plugin.getConfigManager().data().isConfigurationSection("global")) {
            plugin.getConfigManager().data().createSection("global");
        }
        // The counter is written only when the key is missing, so a first run puts it on disk
        // right away.
        if (!plugin.getConfigManager().data().contains("global.totalChatGames")) {
            plugin.getConfigManager().data().set("global.totalChatGames", totalChatGames);
            plugin.getConfigManager().saveData();
        }
        // Without a players section there is nothing to load, so an empty section is created and
        // the method returns without saving.
        ConfigurationSection section = plugin.getConfigManager().data().getConfigurationSection("players");
        if (section == null) {
            plugin.getConfigManager().data().createSection("players");
            return;
        }
        // Only direct children are read; each key must parse as a UUID, and a child that isn't a
        // section is skipped silently.
        for (String key : section.getKeys(false)) {
            try {
                UUID uuid = UUID.fromString(key);
                ConfigurationSection playerSection = section.getConfigurationSection(key);
                if (playerSection == null) {
                    continue;
                }
                PlayerStats playerStats = new PlayerStats(uuid, playerSection.getString("name", "Unknown"));
                playerStats.setPoints(playerSection.getInt("points", 0));
                playerStats.setPlaceWins(
                        playerSection.getInt("firstPlaceWins", 0),
                        playerSection.getInt("secondPlaceWins", 0),
                        playerSection.getInt("thirdPlaceWins", 0)
                );
                playerStats.setTotalCorrectAnswers(playerSection.getInt("totalCorrectAnswers", 0));
                playerStats.setGamesPlayed(playerSection.getInt("gamesPlayed", 0));
                // -1 marks that no fastest answer is recorded; fastest() ignores values of 0 or
                // less.
                playerStats.setFastestAnswerMillis(playerSection.getLong("fastestAnswerMillis", -1L));
                stats.put(uuid, playerStats);
            } catch (IllegalArgumentException exception) {
                plugin.getLogger().warning("Skipping invalid UUID in data.yml: " + key);
            }
        }
    }

    public void save() {
        plugin.getConfigManager().data().set("global.totalChatGames", totalChatGames);
        // Removing the section first drops players on disk that are no longer in the map.
        plugin.getConfigManager().data().set("players", null);
        ConfigurationSection section = plugin.getConfigManager().data().createSection("players");
        for (PlayerStats playerStats : stats.values()) {
            String key = playerStats.getUuid().toString();
            section.set(key + ".name", playerStats.getName());
            section.set(key + ".points", playerStats.getPoints());
            section.set(key + ".firstPlaceWins", playerStats.getFirstPlaceWins());
            section.set(key + ".secondPlaceWins", playerStats.getSecondPlaceWins());
            section.set(key + ".thirdPlaceWins", playerStats.getThirdPlaceWins());
            section.set(key + ".totalCorrectAnswers", playerStats.getTotalCorrectAnswers());
            section.set(key + ".gamesPlayed", playerStats.getGamesPlayed());
            section.set(key + ".fastestAnswerMillis", playerStats.getFastestAnswerMillis());
        }
        plugin.getConfigManager().saveData();
    }

    public int getTotalChatGames() {
        return totalChatGames;
    }

    public void incrementTotalChatGames() {
        totalChatGames++;
        // Every increment writes the full data set.
        save();
    }

    public PlayerStats getOrCreate(Player player) {
        PlayerStats playerStats = stats.get(player.getUniqueId());
        if (playerStats == null) {
            playerStats = new PlayerStats(player.getUniqueId(), player.getName());
            stats.put(player.getUniqueId(), playerStats);
        }
        // The name is refreshed on every call, so a renamed player's stored name follows the
        // current one.
        playerStats.setName(player.getName());
        return playerStats;
    }

    /**
     * Checks stored names case-insensitively, then asks the server for an offline player by that
     * name and looks up its UUID. It returns null when neither step matches and never creates an
     * entry.
     */
    public PlayerStats find(String name) {
        for (PlayerStats value : stats.values()) {
            if (value.getName().equalsIgnoreCase(name)) {
                return value;
            }
        }
        OfflinePlayer offline = plugin.getServer().getOfflinePlayer(name);
        if (offline != null) {
            return stats.get(offline.getUniqueId());
        }
        return null;
    }

    /**
     * Tries the input as a UUID, then as an exact online name, then against stored names
     * case-insensitively. An online player without stats gets a new entry through getOrCreate, so
     * a reset can target someone never recorded.
     */
    public PlayerStats findForReset(String input) {
        if (input == null || input.trim().isEmpty()) {
            return null;
        }
        try {
            UUID uuid = UUID.fromString(input);
            PlayerStats playerStats = stats.get(uuid);
            if (playerStats != null) {
                return playerStats;
            }
            Player uuidOnline = Bukkit.getPlayer(uuid);
            if (uuidOnline != null) {
                return getOrCreate(uuidOnline);
            }
        } catch (IllegalArgumentException ignored) {
            // not a UUID, fall back to name lookup
        }

        Player online = Bukkit.getPlayerExact(input);
        if (online != null) {
            return getOrCreate(online);
        }

        for (PlayerStats playerStats : stats.values()) {
            if (playerStats.getName().equalsIgnoreCase(input)) {
                return playerStats;
            }
        }
        return null;
    }

    public boolean reset(String input) {
        PlayerStats playerStats = findForReset(input);
        if (playerStats == null) {
            return false;
        }
        // If the player is online, the stored name is refreshed before the stats are cleared and
        // saved.
        Player player = Bukkit.getPlayer(playerStats.getUuid());
        if (player != null) {
            playerStats.setName(player.getName());
        }
        playerStats.reset();
        save();
        return true;
    }

    public Collection<PlayerStats> all() {
        // Returns the map's live values view, so later map changes show through it.
        return stats.values();
    }

    public List<PlayerStats> topPoints(int limit) {
        // Highest points come first; because List.sort is stable, ties keep the map's iteration
        // order.
        return sorted(limit, new Comparator<PlayerStats>() {
            @Override
            public int compare(PlayerStats first, PlayerStats second) {
                return Integer.compare(second.getPoints(), first.getPoints());
            }
        });
    }

    public List<PlayerStats> topWins(int limit) {
        return sorted(limit, new Comparator<PlayerStats>() {
            @Override
            public int compare(PlayerStats first, PlayerStats second) {
                return Integer.compare(second.getFirstPlaceWins(), first.getFirstPlaceWins());
            }
        });
    }

    public List<PlayerStats> fastest(int limit) {
        List<PlayerStats> list = new ArrayList<>();
        for (PlayerStats value : stats.values()) {
            // Only players with a recorded time above 0 qualify, and they are sorted ascending so
            // the quickest comes first.
            if (value.getFastestAnswerMillis() > 0) {
                list.add(value);
            }
        }
        list.sort(new Comparator<PlayerStats>() {
            @Override
            public int compare(PlayerStats first, PlayerStats second) {
                return Long.compare(first.getFastestAnswerMillis(), second.getFastestAnswerMillis());
            }
        });
        return limit(list, limit);
    }

    private List<PlayerStats> sorted(int limit, Comparator<PlayerStats> comparator) {
        List<PlayerStats> list = new ArrayList<>(stats.values());
        list.sort(comparator);
        return limit(list, limit);
    }

    private List<PlayerStats> limit(List<PlayerStats> list, int limit) {
        // A limit below 1 means no limit. With 3 entries, limit 5 returns all three and limit 2
        // returns the first two.
        if (limit < 1 || list.size() <= limit) {
            return list;
        }
        // The sublist is copied, so the result doesn't depend on the larger list.
        return new ArrayList<>(list.subList(0, limit));
    }
}
