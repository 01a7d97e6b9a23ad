// Stand-in for the Minecraft server's API, written for this plug-in: not the real server.
package org.bukkit.command;

import org.bukkit.ChatColor;

/**
 * A command that a plug-in declares in its plugin.yml, with the permission named there.
 */
public class PluginCommand extends Command {
    private final String permission;
    private CommandExecutor executor;

    public PluginCommand(String name, String permission) {
        super(name);
        this.permission = permission;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        if (permission != null && !sender.hasPermission(permission)) {
            sender.sendMessage(ChatColor.RED + "I'm sorry, but you do not have permission to perform this command.");
            return true;
        }
        return executor.onCommand(sender, this, label, args);
    }
}
