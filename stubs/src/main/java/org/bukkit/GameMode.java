// Stand-in for the Minecraft server's API, written for this plug-in: not the real server.
package org.bukkit;

public enum GameMode {
    SURVIVAL, CREATIVE
}
