// Stand-in for the Minecraft server's API, written for this plug-in: not the real server.
package org.bukkit.inventory.meta.trim;

import java.util.Locale;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

/**
 * The armour trim patterns, each under its minecraft key.
 */
public enum TrimPattern implements Keyed {
    SENTRY, DUNE, COAST, WILD, WARD, EYE, VEX, TIDE, SNOUT, RIB, SPIRE, WAYFINDER, SHAPER, SILENCE, RAISER, HOST,
    FLOW, BOLT;

    @Override
    public NamespacedKey getKey() {
        return NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));
    }
}
