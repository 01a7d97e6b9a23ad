/*
 * Sends the configured resource pack to each joining player and reacts to the status the client
 * reports back. On join it returns quietly when the feature is off. It logs a warning and sends
 * nothing when the URL is empty or still the placeholder. The prompt text accepts '&' colour
 * codes. Status events give the player feedback, and a declined pack either kicks the player or
 * only warns them, depending on resource-pack.force.
 */
package com.zenredor;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerResourcePackStatusEvent;

public class ResourcePackListener implements Listener {
    
    private final ZenreDorPlugin plugin;
    
    public ResourcePackListener(ZenreDorPlugin plugin) {
        this.plugin = plugin;
    }
    
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // Defaults to false, so the pack is sent only when the config turns it on explicitly.
        if (!plugin.getConfig().getBoolean("resource-pack.enabled", false)) {
            return;
        }
        
        String packUrl = plugin.getConfig().getString("resource-pack.url", "");
        if (packUrl.isEmpty() || packUrl.equals("CHANGE_ME_TO_YOUR_PACK_URL")) {
            // This warning is logged again on every join for as long as the URL stays unset.
            plugin.getLogger().warning("Resource pack URL not configured! Players won't receive the pack.");
            return;
        }
        
        Player player = event.getPlayer();
        String prompt = ChatColor.translateAlternateColorCodes('&', 
            plugin.getConfig().getString("resource-pack.prompt", "ZenreDor Resource Pack Required!"));
        
        // Send resource pack
        try {
            // Any exception from sending is caught and logged, so a failure here does not escape
            // the join handler.
            player.setResourcePack(packUrl, prompt);
            plugin.getLogger().info("Sent resource pack to " + player.getName());
        } catch (Exception e) {
            plugin.getLogger().warning("Failed to send resource pack to " + player.getName() + ": " + e.getMessage());
        }
    }
    
    @EventHandler
    public void onResourcePackStatus(PlayerResourcePackStatusEvent event) {
        Player player = event.getPlayer();
        PlayerResourcePackStatusEvent.Status status = event.getStatus();
        
        // A status not named in these cases gets no response.
        switch (status) {
            case SUCCESSFULLY_LOADED:
                player.sendMessage(ChatColor.GREEN + "Resource pack loaded successfully!");
                break;
                
            case DECLINED:
                // Force defaults to true, so with no setting a declining player is kicked.
                if (plugin.getConfig().getBoolean("resource-pack.force", true)) {
                    player.kickPlayer(ChatColor.RED + "You must accept the resource pack to play!\n\n" + 
                        ChatColor.YELLOW + "ZenreDor requires a custom resource pack.");
                } else {
                    player.sendMessage(ChatColor.YELLOW + "Warning: You declined the resource pack. Sword trims won't display correctly!");
                }
                break;
                
            case FAILED_DOWNLOAD:
                player.sendMessage(ChatColor.RED + "Failed to download resource pack! Textures may not work.");
                plugin.getLogger().warning(player.getName() + " failed to download the resource pack!");
                break;
                
            case ACCEPTED:
                player.sendMessage(ChatColor.YELLOW + "Downloading resource pack...");
                break;
        }
    }
}
