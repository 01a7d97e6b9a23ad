// Stand-in for the Minecraft server's API, written for this plug-in: not the real server.
package org.bukkit.inventory.meta;

import org.bukkit.persistence.PersistentDataContainer;

/**
 * An item's custom model data (0 when it has none) and its persistent data.
 */
public class ItemMeta implements Cloneable {
    private int customModelData;
    private PersistentDataContainer container = new PersistentDataContainer();

    public int getCustomModelData() {
        return customModelData;
    }

    public void setCustomModelData(Integer data) {
        customModelData = data == null ? 0 : data;
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return container;
    }

    @Override
    public ItemMeta clone() {
        ItemMeta copy = new ItemMeta();
        copy.customModelData = customModelData;
        copy.container = container.copy();
        return copy;
    }
}
