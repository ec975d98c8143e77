package de.quarinor.chatgames;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads QuariNor into the server stand-in as a server does (plugin.yml, onEnable with the shipped
 * resources) in a temporary folder, and acts as the console and as players.
 */
abstract class PluginTest {
    @TempDir
    File folder;
    /**
     * Everything the server prints lands here; output() drains it.
     */
    final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    Server server;
    QuariNor plugin;
    CommandSender console;
    String enableOutput;

    @BeforeEach
    void enable() throws Exception {
        // Each test gets a new server on its own temporary folder, so no files carry over.
        server = new Server(folder, new PrintStream(printed, true, StandardCharsets.UTF_8));
        plugin = (QuariNor) server.loadPlugin(getClass().getClassLoader());
        console = server.getConsoleSender();
        // Drains the enable messages so that the first run() returns only its own output.
        enableOutput = output();
    }

    /**
     * What the server printed since the last call.
     */
    String output() {
        String text = printed.toString(StandardCharsets.UTF_8);
        printed.reset();
        return text;
    }

    /**
     * What the command printed.
     */
    String run(CommandSender sender, String command) {
        // Drops anything printed earlier so only this command's text is returned.
        output();
        server.dispatchCommand(sender, command);
        return output();
    }

    String run(String command) {
        return run(console, command);
    }

    /**
     * The player types text in chat; the next tick handles what the chat scheduled. Gives what
     * both printed.
     */
    String chat(Player player, String text) {
        output();
        server.chat(player, text);
        tick(1);
        return output();
    }

    void tick(int ticks) {
        for (int index = 0; index < ticks; index++) {
            server.getScheduler().tick();
        }
    }

    String answer() {
        // Throws NullPointerException when no round is running, since getActiveGame() is then
        // null.
        return plugin.getGameManager().getActiveGame().getPrimaryAnswer();
    }

    File dataFile(String name) {
        return new File(folder, "plugins/QuariNor/" + name);
    }
}
