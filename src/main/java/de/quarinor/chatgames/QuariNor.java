/*
 * Bukkit plugin entry point that builds the configuration, reward, stats and game managers,
 * registers the chatgames command and the chat listener, and starts the automatic game task.
 * Configuration is loaded before any other manager is created, and stats are loaded before the
 * game manager exists. Other classes reach the managers through the getters on this instance.
 * Shutdown and reload both stop the current game and the task before stats are saved or the
 * configuration is read again.
 */
package de.quarinor.chatgames;

import de.quarinor.chatgames.command.ChatGamesCommand;
import de.quarinor.chatgames.config.ConfigManager;
import de.quarinor.chatgames.game.GameManager;
import de.quarinor.chatgames.listener.ChatListener;
import de.quarinor.chatgames.reward.RewardManager;
import de.quarinor.chatgames.stats.StatsManager;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public class QuariNor extends JavaPlugin {

    private ConfigManager configManager;
    private GameManager gameManager;
    private RewardManager rewardManager;
    private StatsManager statsManager;

    @Override
    public void onEnable() {
        this.configManager = new ConfigManager(this);
        configManager.loadAll();


        this.rewardManager = new RewardManager(this);
        this.statsManager = new StatsManager(this);
        statsManager.load();
        this.gameManager = new GameManager(this);

        ChatGamesCommand command = new ChatGamesCommand(this);
        // getCommand returns null when chatgames is not declared in the plugin descriptor; the
        // check skips wiring in that case instead of failing the whole enable.
        PluginCommand chatGames = getCommand("chatgames");
        if (chatGames != null) {
            chatGames.setExecutor(command);
            chatGames.setTabCompleter(command);
        }

        getServer().getPluginManager().registerEvents(new ChatListener(this), this);

        gameManager.startAutoTask();
        getLogger().info("QuariNor enabled.");
    }

    @Override
    public void onDisable() {
        // The null checks cover a disable that follows an enable which failed before these fields
        // were assigned.
        if (gameManager != null) {
            gameManager.cancelAutoTask();
            if (gameManager.getActiveGame() != null) {
                gameManager.stopActiveGame();
            }
        }
        if (statsManager != null) statsManager.save();
    }

    public void reloadAll() {
        // A running game is cleared without announcement before config and stats are reloaded, so
        // the reload begins with no game in progress; the auto task is then started again.
        if (gameManager != null && gameManager.getActiveGame() != null) {
            gameManager.clearActiveGameSilently();
        }
        configManager.loadAll();
        statsManager.load();
        gameManager.startAutoTask();
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public GameManager getGameManager() {
        return gameManager;
    }

    public RewardManager getRewardManager() {
        return rewardManager;
    }

    public StatsManager getStatsManager() {
        return statsManager;
    }
}
