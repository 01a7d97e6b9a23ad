// Stand-in for the Minecraft server's API, written for this plug-in: not the real server.
package org.bukkit;

import java.util.Arrays;

import org.bukkit.inventory.meta.trim.TrimPattern;

public interface Registry<T extends Keyed> {
    Registry<TrimPattern> TRIM_PATTERN = key -> Arrays.stream(TrimPattern.values())
            .filter(pattern -> pattern.getKey().equals(key)).findFirst().orElse(null);

    T get(NamespacedKey key);
}
