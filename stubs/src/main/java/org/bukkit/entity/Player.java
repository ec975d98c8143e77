// Stand-in for the Bukkit server API, used to run QuariNor here: a player on the server.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/**
 * A concrete class here, where Bukkit's Player is an interface; messages go to the server's
 * printout, not to a client.
 */
public class Player implements CommandSender, OfflinePlayer {
    private final Server server;
    private final String name;
    private final UUID uuid;
    private final World world = new World("world");
    private boolean op;

    public Player(Server server, String name) {
        this.server = server;
        this.name = name;
        // The id an offline-mode server gives a name.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    public World getWorld() {
        return world;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Only the plugin.yml default and the op flag count here; Bukkit also honours permissions
        // granted through attachments.
        return server.isGranted(permission, op);
    }

    public boolean performCommand(String command) {
        return server.dispatchCommand(this, command);
    }

    @Override
    public void sendMessage(String message) {
        server.print("[to " + name + "] " + message);
    }

    public Spigot spigot() {
        return new Spigot();
    }

    /**
     * Chat components: printed as their text, then each part's hover text and click command.
     */
    public class Spigot {
        public void sendMessage(BaseComponent component) {
            StringBuilder text = new StringBuilder(component.toPlainText());
            describe(component, text);
            Player.this.sendMessage(text.toString());
        }

        private void describe(BaseComponent component, StringBuilder text) {
            if (component.getHoverEvent() != null) {
                text.append(" (hover: ").append(BaseComponent.toPlainText(component.getHoverEvent().getValue())).append(')');
            }
            if (component.getClickEvent() != null) {
                text.append(" (click: ").append(component.getClickEvent().getValue()).append(')');
            }
            if (component.getExtra() != null) {
                for (BaseComponent extra : component.getExtra()) {
                    describe(extra, text);
                }
            }
        }
    }
}
