// Stand-in for the Bukkit server API, used to run QuariNor here: a world, known only by its name.
package org.bukkit;

public class World {
    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
