// Stand-in for the Minecraft server's API, written for this plug-in: not the real server.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * A YAML file's values, read with dotted paths such as "debug.enabled".
 */
public class FileConfiguration {
    private final Map<?, ?> root;

    public FileConfiguration(File file) {
        Map<?, ?> loaded = null;
        if (file.exists()) {
            try (Reader reader = Files.newBufferedReader(file.toPath())) {
                // Invalid YAML throws out of the constructor here, whereas Bukkit's
                // YamlConfiguration.loadConfiguration logs the error and returns an empty
                // configuration.
                loaded = new Yaml().load(reader);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        root = loaded == null ? Map.of() : loaded;
    }

    public Object get(String path) {
        Object node = root;
        for (String part : path.split("\\.")) {
            if (!(node instanceof Map<?, ?> section)) {
                return null;
            }
            node = section.get(part);
        }
        return node;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }
}
