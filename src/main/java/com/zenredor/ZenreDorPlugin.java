/*
 * Plugin entry point that wires the trim features together at startup and removes the smithing
 * recipes at shutdown. onEnable writes the default config, initialises TrimUtil, registers
 * recipes, builds the managers, then registers listeners, the trimbypass command and a repeating
 * passive effects task, in that order. One CooldownManager is shared by the power manager and the
 * bypass command, and one UniqueSwordManager by the smithing and unique-sword listeners, so each
 * pair sees the same state.
 */
package com.zenredor;

import org.bukkit.plugin.java.JavaPlugin;

public class ZenreDorPlugin extends JavaPlugin {
    
    private CooldownManager cooldownManager;
    private TrimPowerManager trimPowerManager;
    private UniqueSwordManager uniqueSwordManager;
    
    @Override
    public void onEnable() {
        getLogger().info("ZenreDor plugin has been enabled!");
        
        // Save default config
        saveDefaultConfig();
        
        // Initialize TrimUtil
        TrimUtil.initialize(this);
        
        // Register all smithing recipes
        RecipeRegistrar.registerRecipes(this);
        
        // Initialize managers
        cooldownManager = new CooldownManager();
        // The managers must exist before the listeners below, which receive them in their
        // constructors.
        trimPowerManager = new TrimPowerManager(this, cooldownManager);
        uniqueSwordManager = new UniqueSwordManager(this);
        
        // Register event listeners
        getServer().getPluginManager().registerEvents(new SmithingTableListener(this, uniqueSwordManager), this);
        getServer().getPluginManager().registerEvents(new UniqueSwordListener(uniqueSwordManager, this), this);
        getServer().getPluginManager().registerEvents(new AbilityListener(trimPowerManager), this);
        getServer().getPluginManager().registerEvents(new CombatListener(trimPowerManager), this);
        getServer().getPluginManager().registerEvents(new TrimmedSwordLimitListener(), this);
        getServer().getPluginManager().registerEvents(new VexProtectionListener(), this);
        getServer().getPluginManager().registerEvents(new ResourcePackListener(this), this);
        getServer().getPluginManager().registerEvents(new EnchantmentListener(), this);
        getServer().getPluginManager().registerEvents(new CraftingListener(), this);
        
        // Register bypass command
        getCommand("trimbypass").setExecutor(new BypassCommand(cooldownManager));
        
        // Start passive effects task (runs every 10 ticks / 0.5 seconds)
        new PassiveEffectsTask(trimPowerManager).runTaskTimer(this, 0L, 10L);
        
        getLogger().info("All trim powers have been loaded!");
    }
    
    /**
     * Removes the recipes registered in onEnable so they do not stay on the server once the plugin
     * is disabled.
     */
    @Override
    public void onDisable() {
        // Unregister recipes on disable
        RecipeRegistrar.unregisterRecipes(this);
        
        getLogger().info("ZenreDor plugin has been disabled!");
    }
    
    /**
     * Return the instances created in onEnable, or null if called before it has run.
     */
    public CooldownManager getCooldownManager() {
        return cooldownManager;
    }
    
    public TrimPowerManager getTrimPowerManager() {
        return trimPowerManager;
    }
}
