/*
 * Handles its command by dropping the sender's arguments and passing the call, with its own label
 * and Command object, to a ManhuntCommand it builds once in its constructor, using the single
 * argument spectate, and returning that result.
 */
package com.dradevik.manhunt.commands;

import com.dradevik.manhunt.ManhuntPlugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class SpectateCommand implements CommandExecutor {
    private final ManhuntCommand manhuntCommand;

    public SpectateCommand(ManhuntPlugin plugin) {
        this.manhuntCommand = new ManhuntCommand(plugin);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Short form of /manhunt spectate
        return manhuntCommand.onCommand(sender, command, label, new String[]{"spectate"});
    }
}
