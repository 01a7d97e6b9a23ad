// Stand-in for the Minecraft server's API, written for this plug-in: not the real server.
package org.bukkit.potion;

public enum PotionEffectType {
    SPEED, SLOWNESS, STRENGTH, RESISTANCE, BLINDNESS, GLOWING, DOLPHINS_GRACE
}
