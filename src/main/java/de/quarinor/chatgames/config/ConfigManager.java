/*
 * Loads the plugin's main config and five YAML files (messages, words, trivia, rewards, data) from
 * the plugin data folder, copying bundled defaults for any that are missing, and hands them out
 * through accessors. loadAll must run first, since every file field stays null until then. Message
 * text flows from message or messageList through applyBasicPlaceholders, then
 * formatConfiguredLine, then ColorUtil coloring, so colors are applied once at the end. saveData
 * writes the in-memory data config back to data.yml.
 */
package de.quarinor.chatgames.config;

import de.quarinor.chatgames.QuariNor;
import de.quarinor.chatgames.util.ColorUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigManager {

    private final QuariNor plugin;
    private File messagesFile;
    private File wordsFile;
    private File triviaFile;
    private File rewardsFile;
    private File dataFile;
    private FileConfiguration messages;
    private FileConfiguration words;
    private FileConfiguration trivia;
    private FileConfiguration rewards;
    private FileConfiguration data;

    public ConfigManager(QuariNor plugin) {
        this.plugin = plugin;
    }

    /**
     * Saves and reloads the default config.yml, then loads each YAML file; if data.yml has no
     * "players" section, one is created and saved at once so the file on disk holds it too.
     */
    public void loadAll() {
        plugin.saveDefaultConfig();
        plugin.reloadConfig();
        messages = load("messages.yml");
        words = load("words.yml");
        trivia = load("trivia.yml");
        rewards = load("rewards.yml");
        data = load("data.yml");

        if (!data.isConfigurationSection("players")) {
            data.createSection("players");
            saveData();
        }
    }

    /**
     * Besides parsing, records the File handle in the matching field, which is how saveData later
     * knows where data.yml lives; an unknown name is still parsed but no handle is kept.
     */
    private FileConfiguration load(String fileName) {
        File file = new File(plugin.getDataFolder(), fileName);
        if (!file.exists()) {
            plugin.saveResource(fileName, false);
        }
        if ("messages.yml".equals(fileName)) {
            messagesFile = file;
        } else if ("words.yml".equals(fileName)) {
            wordsFile = file;
        } else if ("trivia.yml".equals(fileName)) {
            triviaFile = file;
        } else if ("rewards.yml".equals(fileName)) {
            rewardsFile = file;
        } else if ("data.yml".equals(fileName)) {
            dataFile = file;
            // For data.yml only, if no file exists after the resource copy, parent folders and an
            // empty file are created; a failure is only logged and loading carries on.
            try {
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
            } catch (IOException exception) {
                plugin.getLogger().log(Level.WARNING, "Could not create data.yml", exception);
            }
        }
        return YamlConfiguration.loadConfiguration(file);
    }

    public FileConfiguration config() { return plugin.getConfig(); }
    public FileConfiguration messages() { return messages; }
    public FileConfiguration words() { return words; }
    public FileConfiguration trivia() { return trivia; }
    public FileConfiguration rewards() { return rewards; }
    public FileConfiguration data() { return data; }

    public String prefix() {
        return ColorUtil.color(config().getString("prefix", "&8[&1&lO&9&lre&b&lAc&3&lle&8]"));
    }

    /**
     * Returns the uncolored prefix so placeholder replacement inserts raw codes and coloring
     * happens in a single pass later; prefix() is the colored form.
     */
    public String rawPrefix() {
        return config().getString("prefix", "&8[&1&lO&9&lre&b&lAc&3&lle&8]");
    }

    public String rawTitle() {
        return messages.getString("chatgames-title", "&1&lO&9&lre&b&lAc&3&lle");
    }

    public String rawPadding() {
        return config().getString("chat-padding", "  ");
    }

    /**
     * A null text becomes an empty string, and each token is replaced by its raw configured value.
     */
    public String applyBasicPlaceholders(String text) {
        return (text == null ? "" : text)
                .replace("%prefix%", rawPrefix())
                .replace("%title%", rawTitle())
                .replace("%padding%", rawPadding());
    }

    /**
     * Lines without the "<center>" marker pass through unchanged; with it, the marker is always
     * removed, and left padding is added only when centering is enabled. Example: width 64, scale
     * 0.65, a body of 20 visible chars gives center (64-20)/2 = 22 and padding floor(22*0.65) = 14
     * spaces. Width is clamped to at least 1 and scale to 0..1; a body wider than the width gets
     * no padding.
     */
    public String formatConfiguredLine(String input) {
        String text = input == null ? "" : input;
        if (!text.startsWith("<center>")) {
            return text;
        }

        String body = text.substring("<center>".length());
        if (!config().getBoolean("center-game-messages", true)) {
            return body;
        }

        int width = Math.max(1, config().getInt("center-chat-width", 64));
        double scale = Math.max(0.0D, Math.min(1.0D, config().getDouble("center-padding-scale", 0.65D)));
        // Color codes are stripped before measuring so they do not count toward the visible width.
        int plainLength = ColorUtil.strip(body).length();
        int center = Math.max(0, (width - plainLength) / 2);
        int padding = (int) Math.floor(center * scale);

        StringBuilder result = new StringBuilder();
        for (int index = 0; index < padding; index++) {
            result.append(' ');
        }
        result.append(body);
        return result.toString();
    }

    /**
     * A missing key yields a red notice naming the key instead of null, and it goes through the
     * same placeholder, centering and coloring steps.
     */
    public String message(String key) {
        return ColorUtil.color(formatConfiguredLine(applyBasicPlaceholders(messages.getString(key, "%prefix% &cMissing message: " + key))));
    }

    /**
     * When the key holds no list or an empty one, falls back to a single-line list built by
     * message(key), so a plain string value still works.
     */
    public List<String> messageList(String key) {
        List<String> lines = messages.getStringList(key);
        if (lines == null || lines.isEmpty()) {
            return Collections.singletonList(message(key));
        }
        List<String> result = new ArrayList<>();
        for (int index = 0; index < lines.size(); index++) {
            result.add(formatConfiguredLine(applyBasicPlaceholders(lines.get(index))));
        }
        return ColorUtil.color(result);
    }

    /**
     * Does nothing before loadAll has set the file and config; write errors are logged, not
     * thrown.
     */
    public void saveData() {
        if (dataFile == null || data == null) {
            return;
        }
        try {
            data.save(dataFile);
        } catch (IOException exception) {
            plugin.getLogger().log(Level.WARNING, "Could not save data.yml", exception);
        }
    }
}
