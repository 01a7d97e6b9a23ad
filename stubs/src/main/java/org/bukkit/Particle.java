// Stand-in for the Minecraft server's API, written for this plug-in: not the real server.
package org.bukkit;

public enum Particle {
    BUBBLE, CAMPFIRE_COSY_SMOKE, CLOUD, SONIC_BOOM, SPLASH, TOTEM_OF_UNDYING
}
