// Stand-in for the Bukkit server API, used to run QuariNor here.
package org.bukkit.event;

public interface Listener {
}
