/*
 * Handles the bypass command. Console and other non-player senders are refused. For a player, each
 * use flips that player's bypass state in the shared CooldownManager and replies with the new
 * state.
 */
package com.zenredor;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /trimbypass toggles the player's cooldown bypass. Turning it off clears the player's cooldowns.
 */
public class BypassCommand implements CommandExecutor {
    
    private final CooldownManager cooldownManager;
    
    public BypassCommand(CooldownManager cooldownManager) {
        this.cooldownManager = cooldownManager;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only players are accepted because the bypass and the cooldowns are kept per player.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command!");
            return true;
        }
        
        if (cooldownManager.toggleBypass(player)) {
            player.sendMessage(ChatColor.GREEN + "Cooldown bypass enabled!");
        } else {
            // A false result means the bypass is now off. Any cooldowns recorded for the player
            // are cleared, so the next ability use is not refused, which the bypass test in
            // AbilityTest relies on.
            cooldownManager.clearCooldowns(player);
            player.sendMessage(ChatColor.YELLOW + "Cooldown bypass disabled!");
        }
        return true;
    }
}
