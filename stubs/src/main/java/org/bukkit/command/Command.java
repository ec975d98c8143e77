// Stand-in for the Bukkit server API, used to run QuariNor here: a command, handed to its executor.
package org.bukkit.command;

public abstract class Command {
}
