// Stand-in for the Bukkit server API, used to run QuariNor here: one server with its plug-ins, players, commands and output.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File root;
    private final PrintStream out;
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final Map<String, Player> knownPlayers = new HashMap<>();
    private final List<Player> onlinePlayers = new ArrayList<>();
    // The console has every permission.
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print(message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    /**
     * A server in the folder root, printing what every receiver gets to out.
     */
    public Server(File root, PrintStream out) {
        this.root = root;
        this.out = out;
        Bukkit.server = this;
    }

    /**
     * Loads a plug-in as a server does: plugin.yml from the class loader (the plug-in's jar, or
     * the class path in tests), its main class, its data folder plugins/NAME/, then onEnable.
     */
    public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IllegalArgumentException("No plugin.yml");
            }
            description = new Yaml().load(in);
        }
        String name = String.valueOf(description.get("name"));
        Map<?, ?> permissions = (Map<?, ?>) description.getOrDefault("permissions", Collections.emptyMap());
        for (Map.Entry<?, ?> permission : permissions.entrySet()) {
            permissionDefaults.put(String.valueOf(permission.getKey()), String.valueOf(((Map<?, ?>) permission.getValue()).get("default")));
        }
        Map<?, ?> commands = (Map<?, ?>) description.getOrDefault("commands", Collections.emptyMap());
        List<String> commandNames = new ArrayList<>();
        for (Object command : commands.keySet()) {
            commandNames.add(String.valueOf(command));
        }

        JavaPlugin plugin = (JavaPlugin) Class.forName(String.valueOf(description.get("main")), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(this, new File(root, "plugins/" + name), logger(name), commandNames);
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    private Logger logger(String pluginName) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                String level = record.getLevel() == Level.INFO ? "" : record.getLevel() + ": ";
                String thrown = record.getThrown() == null ? "" : " (" + record.getThrown() + ")";
                print("[" + pluginName + "] " + level + record.getMessage() + thrown);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return logger;
    }

    /**
     * Disables every plug-in, as the server's stop does.
     */
    public void stop() {
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
    }

    /**
     * A permission declared with default true is every player's; one declared with default op, or
     * not declared, is only the operators'.
     */
    public boolean isGranted(String permission, boolean op) {
        String defaultValue = permissionDefaults.getOrDefault(permission, "op");
        // A default of "not op" counts here like op, granting operators only; Bukkit grants it to
        // non-operators and denies it to operators.
        return "true".equals(defaultValue) || (op && !"false".equals(defaultValue));
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(onlinePlayers);
    }

    /**
     * The player known by that name from a join or an op, or else a new one that takes the same
     * offline-mode id; never null.
     */
    public Player getOfflinePlayer(String name) {
        Player known = knownPlayers.get(name.toLowerCase(Locale.ROOT));
        return known != null ? known : new Player(this, name);
    }

    public Player getPlayer(UUID uuid) {
        for (Player player : onlinePlayers) {
            if (player.getUniqueId().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    public Player getPlayerExact(String name) {
        for (Player player : onlinePlayers) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public Player join(String name) {
        Player player = getOfflinePlayer(name);
        knownPlayers.put(name.toLowerCase(Locale.ROOT), player);
        if (!onlinePlayers.contains(player)) {
            onlinePlayers.add(player);
            broadcastMessage(player.getName() + " joined the game.");
        }
        return player;
    }

    public void quit(String name) {
        Player player = getPlayerExact(name);
        if (player != null) {
            onlinePlayers.remove(player);
            broadcastMessage(player.getName() + " left the game.");
        }
    }

    /**
     * A line that begins with '/' is a command; anything else fires AsyncPlayerChatEvent and, unless
     * a listener cancelled it, is shown to everyone.
     */
    public void chat(Player player, String text) {
        if (text.startsWith("/")) {
            player.performCommand(text.substring(1));
            return;
        }
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
        // The event runs on the calling thread and in line with the command, whereas Bukkit fires
        // player chat asynchronously.
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            broadcastMessage("<" + player.getName() + "> " + text);
        }
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = findCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * The completions of a partly typed command line; a trailing space starts a new, empty word.
     */
    public List<String> tabComplete(CommandSender sender, String text) {
        String[] words = text.split(" ", -1);
        PluginCommand command = findCommand(words[0]);
        if (command == null) {
            return new ArrayList<>();
        }
        return command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private PluginCommand findCommand(String label) {
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(label);
            if (command != null) {
                return command;
            }
        }
        return null;
    }

    public void broadcastMessage(String message) {
        // Printed once rather than sent to each receiver, and returns nothing; Bukkit's returns
        // how many received it.
        print(message);
    }

    /**
     * What a receiver gets, printed with its colour codes stripped.
     */
    public void print(String text) {
        out.println(ChatColor.stripColor(text));
    }
}
