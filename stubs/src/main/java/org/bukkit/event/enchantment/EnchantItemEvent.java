// Stand-in for the Minecraft server's API, written for this plug-in: not the real server.
package org.bukkit.event.enchantment;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class EnchantItemEvent extends Event implements Cancellable {
    private final ItemStack item;

    public EnchantItemEvent(Player enchanter, ItemStack item) {
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }
}
