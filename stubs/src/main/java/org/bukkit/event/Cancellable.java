// Stand-in for the Minecraft server's API, written for this plug-in: not the real server.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
