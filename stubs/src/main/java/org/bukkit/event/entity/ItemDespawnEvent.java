// Stand-in for the Minecraft server's API, written for this plug-in: not the real server.
package org.bukkit.event.entity;

import org.bukkit.entity.Item;
import org.bukkit.event.Cancellable;

public class ItemDespawnEvent extends EntityEvent implements Cancellable {
    public ItemDespawnEvent(Item despawnee) {
        super(despawnee);
    }

    @Override
    public Item getEntity() {
        return (Item) entity;
    }
}
