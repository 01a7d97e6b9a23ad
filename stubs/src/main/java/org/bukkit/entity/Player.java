// Stand-in for the Minecraft server's API, written for this plug-in: not the real server.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

/**
 * A player on the server. Its id comes from its name, as on an offline-mode server, so the same
 * name is the same player on every server.
 */
public class Player extends HumanEntity implements CommandSender {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Inventory enderChest = new Inventory(27);
    private final List<String> messages = new ArrayList<>();
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean op;
    private String resourcePackUrl;
    private String resourcePackPrompt;
    private String kickMessage;

    public Player(String name, Location location) {
        super(location, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), 20);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public Inventory getEnderChest() {
        return enderChest;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode mode) {
        // Fires no PlayerGameModeChangeEvent, as Bukkit does.
        gameMode = mode;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean value) {
        op = value;
    }

    @Override
    public boolean hasPermission(String permission) {
        String def = Bukkit.getServer().getPermissionDefault(permission);
        return def.equals("true") || def.equals(op ? "op" : "not op");
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    /**
     * The chat lines this player received, in order.
     */
    public List<String> getMessages() {
        return messages;
    }

    public Location getEyeLocation() {
        // Always 1.62 above the feet; Bukkit's eye height drops while the player sneaks or swims.
        return getLocation().add(0, 1.62, 0);
    }

    public void setResourcePack(String url, String prompt) {
        resourcePackUrl = url;
        resourcePackPrompt = prompt;
    }

    public String getResourcePackUrl() {
        return resourcePackUrl;
    }

    public String getResourcePackPrompt() {
        return resourcePackPrompt;
    }

    public void kickPlayer(String message) {
        kickMessage = message;
        // Fires no PlayerKickEvent, unlike Bukkit, and removes the player at once through the
        // server's quit.
        Bukkit.getServer().quit(this);
    }

    public String getKickMessage() {
        return kickMessage;
    }

    @Override
    public double getHeight() {
        return 1.8;
    }
}
