// Stand-in for the Bukkit server API, used to run QuariNor here: the console program that starts the server.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.entity.Player;

/**
 * Run in a folder whose plugins/ holds the plug-in jars. Reads console lines: join NAME, quit NAME,
 * op NAME, chat NAME TEXT, tab NAME|console TEXT, stop; any other line is a console command.
 */
public final class ServerConsole {
    private ServerConsole() {
    }

    public static void main(String[] args) throws InterruptedException {
        Server server = new Server(new File("."), System.out);
        File[] jars = new File("plugins").listFiles();
        for (File jar : jars == null ? new File[0] : jars) {
            if (!jar.getName().endsWith(".jar")) {
                continue;
            }
            try {
                server.loadPlugin(new URLClassLoader(new URL[]{jar.toURI().toURL()}, Server.class.getClassLoader()));
            } catch (Exception exception) {
                System.out.println("Could not load " + jar.getName() + ": " + exception);
            }
        }

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
                try {
                    String line;
                    while ((line = in.readLine()) != null) {
                        lines.add(line);
                    }
                } catch (IOException ignored) {
                    // the end of the input stops the server as "stop" does
                }
                lines.add("stop");
            }
        });
        reader.setDaemon(true);
        reader.start();

        // 20 ticks a second; one console line is handled before each tick, so what a line
        // schedules has run before the next line.
        while (true) {
            long next = System.currentTimeMillis() + 50L;
            String line = lines.poll();
            if (line != null && line.trim().equals("stop")) {
                server.stop();
                return;
            }
            try {
                if (line != null) {
                    handle(server, line);
                }
                server.getScheduler().tick();
            } catch (RuntimeException exception) {
                exception.printStackTrace(System.out);
            }
            Thread.sleep(Math.max(0L, next - System.currentTimeMillis()));
        }
    }

    // The text of tab keeps its trailing space: that starts the next, empty word.
    private static void handle(Server server, String line) {
        String[] words = line.split(" ", 3);
        String verb = words[0];
        if (verb.equals("join") && words.length > 1) {
            server.join(words[1]);
        } else if (verb.equals("quit") && words.length > 1) {
            server.quit(words[1]);
        } else if (verb.equals("tab") && words.length > 2 && words[1].equalsIgnoreCase("console")) {
            System.out.println(server.tabComplete(server.getConsoleSender(), words[2]));
        } else if ((verb.equals("op") && words.length > 1) || ((verb.equals("chat") || verb.equals("tab")) && words.length > 2)) {
            Player player = server.getPlayerExact(words[1]);
            if (player == null) {
                System.out.println(words[1] + " is not online");
            } else if (verb.equals("op")) {
                player.setOp(true);
                System.out.println("Made " + player.getName() + " a server operator");
            } else if (verb.equals("chat")) {
                server.chat(player, words[2]);
            } else {
                System.out.println(server.tabComplete(player, words[2]));
            }
        } else if (!line.trim().isEmpty()) {
            server.dispatchCommand(server.getConsoleSender(), line);
        }
    }
}
