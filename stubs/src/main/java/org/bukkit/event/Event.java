// Stand-in for the Minecraft server's API, written for this plug-in: not the real server.
package org.bukkit.event;

/**
 * Something that happened on the server. The cancelled flag counts only for Cancellable events.
 */
public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
