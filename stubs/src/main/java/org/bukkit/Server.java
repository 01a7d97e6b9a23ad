// Stand-in for the Minecraft server's API, written for this plug-in: not the real server.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * The server's part: loads plug-ins, holds the one world, its players and recipes, and advances
 * the scheduler and potion effects tick by tick. Plug-ins keep their data under folder/plugins/.
 */
public class Server {
    private static final Logger LOGGER = Logger.getLogger("Server");

    private final File folder;
    private final World world = new World();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final List<Recipe> recipes = new ArrayList<>();
    private final List<Player> players = new ArrayList<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            LOGGER.info(message.replaceAll(ChatColor.COLOR_CHAR + ".", ""));
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    public Server(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    /**
     * Runs the plug-in jars given on the command line, ticking 20 times a second, and passes each
     * line of standard input to the console until "stop" or the end of input.
     */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
        Server server = new Server(new File("."));
        ScheduledExecutorService mainThread = Executors.newSingleThreadScheduledExecutor();
        for (String jar : args) {
            mainThread.submit(() -> server.loadPlugin(new File(jar))).get();
        }
        mainThread.scheduleAtFixedRate(() -> server.tick(1), 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null && !line.trim().equals("stop"); line = input.readLine()) {
            String command = line.trim();
            mainThread.submit(() -> {
                if (!command.isEmpty() && !server.dispatchCommand(server.console, command)) {
                    LOGGER.info("Unknown command: " + command);
                }
            }).get();
        }
        mainThread.submit(server::shutdown).get();
        mainThread.shutdownNow();
    }

    /**
     * Loads a plug-in from its jar or classes folder: reads its plugin.yml, creates its main class
     * and enables it.
     */
    @SuppressWarnings("unchecked")
    public Plugin loadPlugin(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name), loader, description);
        Map<String, Map<String, Object>> permissions =
                (Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of());
        permissions.forEach((permission, values) ->
                permissionDefaults.put(permission, String.valueOf(values.getOrDefault("default", "op"))));
        pluginManager.addPlugin(plugin);
        LOGGER.info("Enabling " + name + " v" + description.get("version"));
        plugin.onEnable();
        return plugin;
    }

    public void shutdown() {
        for (Plugin plugin : pluginManager.getPlugins()) {
            LOGGER.info("Disabling " + plugin.getName());
            plugin.onDisable();
        }
    }

    public Player join(String name) {
        Player player = new Player(name, new Location(world, 0, 64, 0));
        players.add(player);
        world.getEntities().add(player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player);
        world.getEntities().remove(player);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            for (Entity entity : List.copyOf(world.getEntities())) {
                if (entity instanceof LivingEntity living) {
                    living.tickEffects();
                }
            }
            scheduler.tick();
        }
    }

    /**
     * Runs a command line for the sender, by the command's plugin.yml name. Returns false when no
     * plug-in has that command.
     */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        for (Plugin plugin : pluginManager.getPlugins()) {
            PluginCommand command = ((JavaPlugin) plugin).getCommand(words[0]);
            if (command != null) {
                command.execute(sender, words[0], List.of(words).subList(1, words.length).toArray(new String[0]));
                return true;
            }
        }
        return false;
    }

    /**
     * A permission's default from plugin.yml ("true", "false", "op" or "not op"); "op" when none
     * declares it.
     */
    public String getPermissionDefault(String permission) {
        return permissionDefaults.getOrDefault(permission, "op");
    }

    public Collection<Player> getOnlinePlayers() {
        return List.copyOf(players);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public boolean addRecipe(Recipe recipe) {
        return recipes.add(recipe);
    }

    /**
     * Walks the server's own recipe list: its remove() takes the last recipe returned off the
     * server, and a recipe added or removed otherwise while it runs makes it fail.
     */
    public Iterator<Recipe> recipeIterator() {
        return recipes.iterator();
    }

    public boolean removeRecipe(NamespacedKey key) {
        return recipes.removeIf(recipe -> recipe instanceof Keyed keyed && keyed.getKey().equals(key));
    }
}
