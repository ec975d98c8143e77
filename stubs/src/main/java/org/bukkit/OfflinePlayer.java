// Stand-in for the Bukkit server API, used to run QuariNor here: a player the server knows by name, online or not.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    UUID getUniqueId();
}
