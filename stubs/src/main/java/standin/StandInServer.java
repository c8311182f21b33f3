// Stand-in server: a plain Minecraft server host that loads plug-ins as the server does and carries out the console's lines (players' commands and actions, world changes, ticks). Not a game server.
package standin;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.TreeType;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_13_R1.block.CraftChest;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.event.world.StructureGrowEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

public class StandInServer implements Server {
    /** Every log line since the server started, for tests. */
    public final List<String> log = new ArrayList<String>();
    public final StandInScheduler scheduler = new StandInScheduler();
    private final File root;
    private final StandInPluginManager pluginManager = new StandInPluginManager();
    private final Map<String, StandInWorld> worlds = new LinkedHashMap<String, StandInWorld>();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<String, StandInPlayer>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<String, PluginCommand>();
    private final Map<Integer, StandInEntity> entities = new HashMap<Integer, StandInEntity>();
    private final List<Recipe> recipes = new ArrayList<Recipe>();
    private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
    private int nextEntityId = 1;

    /** The console: its messages go to the terminal as they are. */
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println(message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean isOp() {
            return true;
        }

        // The call is ignored here, whereas Bukkit's console throws UnsupportedOperationException
        // when its operator status is changed.
        @Override
        public void setOp(boolean value) {
        }
    };

    /** A server whose plug-ins keep their data under root/plugins/<name>/. */
    public StandInServer(File root) {
        this.root = root;
        StandInLogHandler.install(log);
        // As on a real server, enchantments can no longer be registered once it has started.
        Enchantment.stopAcceptingRegistrations();
        getWorld("world");
    }

    /** Loads a plug-in jar (or classes folder) as the server does: plugin.yml, main class, commands, onEnable. */
    public JavaPlugin load(File file) throws Exception {
        Map<String, Object> description = JavaPluginLoader.readDescription(file);
        JavaPlugin plugin = new JavaPluginLoader(this).loadPlugin(file, new File(root, "plugins"));
        Object declared = description.get("commands");
        if (declared instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) declared).entrySet()) {
                // Only each command's name and usage are read, whereas the server also registers
                // the command's aliases, description and permission from plugin.yml.
                PluginCommand command = new PluginCommand(String.valueOf(entry.getKey()), plugin);
                if (entry.getValue() instanceof Map && ((Map<?, ?>) entry.getValue()).get("usage") != null) {
                    command.setUsage(String.valueOf(((Map<?, ?>) entry.getValue()).get("usage")));
                }
                commands.put(command.getName().toLowerCase(Locale.ROOT), command);
            }
        }
        plugins.add(plugin);
        plugin.getLogger().info("Enabling " + plugin.getName() + " v" + description.get("version"));
        plugin.onEnable();
        return plugin;
    }

    public JavaPlugin plugin(String name) {
        for (JavaPlugin plugin : plugins) {
            if (plugin.getName().equals(name)) {
                return plugin;
            }
        }
        return null;
    }

    public Logger getLogger() {
        return Logger.getLogger("Server");
    }

    @Override
    public StandInPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public StandInScheduler getScheduler() {
        return scheduler;
    }

    /** The named world, made (flat) on first use. */
    @Override
    public StandInWorld getWorld(String name) {
        StandInWorld world = worlds.get(name);
        // An unknown name makes a new world, whereas Bukkit's getWorld gives null for a world that
        // is not loaded.
        if (world == null) {
            world = new StandInWorld(this, name);
            worlds.put(name, world);
        }
        return world;
    }

    /** The online player of that name, whatever its case; null when none. */
    @Override
    public StandInPlayer getPlayer(String name) {
        // Only an exact name matches, whereas Bukkit's getPlayer(String) falls back to the online
        // player whose name starts with the given text, choosing the closest in length.
        StandInPlayer player = players.get(name.toLowerCase(Locale.ROOT));
        return player != null && player.online ? player : null;
    }

    @Override
    public boolean addRecipe(Recipe recipe) {
        return recipes.add(recipe);
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    StandInEntity addEntity(StandInEntity entity) {
        entity.id = nextEntityId++;
        entities.put(entity.id, entity);
        ((StandInWorld) entity.getWorld()).entities.add(entity);
        return entity;
    }

    public StandInEntity entity(int id) {
        return entities.get(id);
    }

    /** Runs a command line (without its slash) for a sender, as the server does. */
    public void dispatch(CommandSender sender, String commandLine) {
        // The line is trimmed and split on runs of whitespace, whereas Bukkit's command map splits
        // on each single space, so two spaces there give an empty argument, and it also
        // lower-cases the label before passing it on.
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        try {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (Throwable ex) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            getLogger().log(Level.SEVERE, "null", new IllegalStateException(
                    "Unhandled exception executing command '" + words[0] + "' in plugin " + command.getPlugin().getName(), ex));
        }
    }

    /**
     * Carries out one console line (the README lists them) and gives back the console's own answer, if any; a
     * plug-in's messages and log lines are printed as they come.
     */
    public String run(String line) {
        String[] w = line.trim().split("\\s+");
        if (w[0].isEmpty()) {
            return "";
        }
        try {
            if (w[0].startsWith("/")) {
                dispatch(console, line.trim().substring(1));
                return "";
            }
            if (w.length > 1 && w[1].startsWith("/")) {
                StandInPlayer player = online(w[0]);
                // No PlayerCommandPreprocessEvent is fired first, as the server does for a command
                // a player types.
                dispatch(player, line.trim().substring(w[0].length()).trim().substring(1));
                return "";
            }
            switch (w[0]) {
                case "join":
                    return join(arg(w, 1), w.length > 2 && w[2].equals("op"));
                case "give":
                    return give(online(arg(w, 1)), material(arg(w, 2)), w.length > 3 ? Integer.parseInt(w[3]) : 1);
                case "wear":
                    online(arg(w, 1)).getInventory().setChestplate(new ItemStack(material(arg(w, 2))));
                    return w[1] + " wears " + w[2];
                case "xp":
                    online(arg(w, 1)).setLevel(Integer.parseInt(arg(w, 2)));
                    online(w[1]).setExp(0);
                    return w[1] + " is at level " + w[2];
                case "tp":
                    online(arg(w, 1)).teleport(location(w, 2, opt(w, 5, "world")));
                    return online(w[1]).describe();
                case "setblock":
                    location(w, 1, opt(w, 5, "world")).getBlock().setType(material(arg(w, 4)));
                    return "";
                case "look":
                    return look(location(w, 1, opt(w, 4, "world")).getBlock());
                case "count":
                    return w.length > 2 ? "" + getWorld(w[2]).count(material(arg(w, 1))) : "" + getWorld("world").count(material(arg(w, 1)));
                case "inv":
                    return online(arg(w, 1)).getName() + ":" + online(w[1]).inventory().describe();
                case "status":
                    return online(arg(w, 1)).describe();
                case "place":
                    return place(online(arg(w, 1)), block(w));
                case "break":
                    return breakBlock(online(arg(w, 1)), block(w));
                case "use":
                    return interact(online(arg(w, 1)), block(w), Action.RIGHT_CLICK_BLOCK);
                case "hit":
                    return interact(online(arg(w, 1)), block(w), Action.LEFT_CLICK_BLOCK);
                case "step":
                    return interact(online(arg(w, 1)), block(w), Action.PHYSICAL);
                case "eat":
                    return eat(online(arg(w, 1)));
                case "fly":
                    return fly(online(arg(w, 1)));
                case "craft":
                    return craft(online(arg(w, 1)));
                case "summon":
                    return summon(arg(w, 1), location(w, 2, "world"));
                case "attack":
                    return attack(online(arg(w, 1)), entity(Integer.parseInt(arg(w, 2))));
                case "kill":
                    return kill(online(arg(w, 1)), w.length > 2 ? line.trim().split("\\s+", 3)[2] : w[1] + " died");
                case "grow":
                    return grow(location(w, 1, "world").getBlock(), w.length > 4 ? TreeType.valueOf(w[4].toUpperCase(Locale.ROOT)) : TreeType.TREE);
                case "explode":
                    return explode(location(w, 1, "world").getBlock(), w.length > 4 ? entity(Integer.parseInt(w[4])) : null);
                case "tick":
                    scheduler.tick(w.length > 1 ? Long.parseLong(w[1]) : 1);
                    return "tick " + scheduler.getCurrentTick();
                default:
                    return "Unknown line: " + line.trim() + " (the README lists the console's lines)";
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException ex) {
            return "Cannot do that: " + ex.getMessage();
        }
    }

    private static String arg(String[] words, int index) {
        if (index >= words.length) {
            throw new IllegalArgumentException("'" + words[0] + "' needs more words (the README lists them)");
        }
        return words[index];
    }

    private StandInPlayer online(String name) {
        StandInPlayer player = getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " is online");
        }
        return player;
    }

    private static Material material(String name) {
        Material material = Material.getMaterial(name.toUpperCase(Locale.ROOT));
        if (material == null) {
            throw new IllegalArgumentException("no material " + name);
        }
        return material;
    }

    private static String opt(String[] words, int index, String def) {
        return words.length > index ? words[index] : def;
    }

    /** x y z from words[start], in the named world. */
    private Location location(String[] words, int start, String worldName) {
        StandInWorld world = getWorld(worldName);
        return new Location(world, Double.parseDouble(arg(words, start)), Double.parseDouble(arg(words, start + 1)),
                Double.parseDouble(arg(words, start + 2)));
    }

    /** x y z from words[2], in the world of the player named at words[1]. */
    private Block block(String[] words) {
        return location(words, 2, online(words[1]).getWorld().getName()).getBlock();
    }

    private String join(String name, boolean op) {
        StandInPlayer player = players.get(name.toLowerCase(Locale.ROOT));
        if (player == null) {
            StandInWorld world = getWorld("world");
            player = new StandInPlayer(this, name, world.getHighestBlockAt(new Location(world, 0, 0, 0)).getLocation());
            players.put(name.toLowerCase(Locale.ROOT), player);
            addEntity(player);
        }
        player.setOp(op);
        player.online = true;
        // The login result is not read, so a disallowed login still joins, whereas the server
        // disconnects a player whose PlayerLoginEvent result is not ALLOWED.
        pluginManager.callEvent(new PlayerLoginEvent(player, "localhost", InetAddress.getLoopbackAddress()));
        pluginManager.callEvent(new PlayerJoinEvent(player, name + " joined the game"));
        return name + " joined the game" + (op ? " (op)" : "");
    }

    private String give(StandInPlayer player, Material material, int amount) {
        ItemStack item = new ItemStack(material, amount);
        int held = player.getInventory().getHeldItemSlot();
        int slot = StandInInventory.isEmpty(player.getInventory().getItem(held)) ? held : player.getInventory().firstEmpty();
        if (slot < 0) {
            return player.getName() + "'s inventory is full";
        }
        player.getInventory().setItem(slot, item);
        return "Gave " + amount + " " + material + " to " + player.getName() + " (slot " + slot + ")";
    }

    private String look(Block block) {
        StringBuilder text = new StringBuilder(block.getX() + " " + block.getY() + " " + block.getZ() + ": " + block.getType());
        text.append(", data ").append(block.getData()).append(", ").append(block.getBlockData().getAsString());
        BlockState state = block.getState();
        if (state instanceof Sign) {
            text.append(", lines ").append(Arrays.toString(((Sign) state).getLines()));
        }
        if (state instanceof CreatureSpawner) {
            CreatureSpawner spawner = (CreatureSpawner) state;
            text.append(", spawns ").append(spawner.getSpawnedType()).append(", delay ").append(spawner.getDelay())
                    .append(", minimum delay ").append(spawner.getMinSpawnDelay()).append(", count ").append(spawner.getSpawnCount());
        }
        if (state instanceof CraftChest) {
            text.append(", holds").append(((StandInInventory) ((CraftChest) state).getBlockInventory()).describe());
        }
        for (Entity entity : block.getWorld().getEntities()) {
            if (entity.getLocation().getBlock().equals(block)) {
                text.append("\n  ").append(((StandInEntity) entity).describe());
            }
        }
        return text.toString();
    }

    /** Places the held item; the host undoes a cancelled place, and otherwise takes one item from the hand. */
    private String place(StandInPlayer player, Block block) {
        ItemStack hand = player.getInventory().getItemInMainHand();
        if (hand.getType() == Material.AIR) {
            return player.getName() + " holds nothing to place";
        }
        BlockState replaced = block.getState();
        block.setType(hand.getType());
        // canBuild is passed as true and never read, whereas the server also reverts a place whose
        // event says the player cannot build.
        BlockPlaceEvent event = new BlockPlaceEvent(block, replaced, block.getRelative(BlockFace.DOWN), hand, player, true);
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            replaced.update(true);
            return "The place was cancelled";
        }
        takeOne(player);
        return "";
    }

    private static void takeOne(StandInPlayer player) {
        ItemStack hand = player.getInventory().getItemInMainHand();
        hand.setAmount(hand.getAmount() - 1);
        if (hand.getAmount() <= 0) {
            player.getInventory().setItemInMainHand(null);
        }
    }

    /** Damage, then break; either cancelled leaves the block as it is. */
    private String breakBlock(StandInPlayer player, Block block) {
        BlockDamageEvent damage = new BlockDamageEvent(player, block, player.getInventory().getItemInMainHand(), false);
        pluginManager.callEvent(damage);
        if (damage.isCancelled()) {
            return "The damage was cancelled";
        }
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            return "The break was cancelled";
        }
        // The block turns to AIR with no drops, whereas the server drops its items unless a
        // handler turned off the event's drops or the player is in creative mode.
        block.setType(Material.AIR);
        return "";
    }

    private String interact(StandInPlayer player, Block block, Action action) {
        ItemStack hand = player.getInventory().getItemInMainHand();
        pluginManager.callEvent(new PlayerInteractEvent(player, action, hand.getType() == Material.AIR ? null : hand, block,
                action == Action.PHYSICAL ? null : BlockFace.UP));
        return "";
    }

    /** Eats the held item; refused at full food, as in the game; a cancelled consume keeps the item. */
    private String eat(StandInPlayer player) {
        ItemStack hand = player.getInventory().getItemInMainHand();
        if (hand.getType() == Material.AIR) {
            return player.getName() + " holds nothing to eat";
        }
        if (player.getFoodLevel() >= 20) {
            return player.getName() + " is not hungry";
        }
        PlayerItemConsumeEvent event = new PlayerItemConsumeEvent(player, hand);
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            return player.getName() + " did not eat the " + hand.getType();
        }
        takeOne(player);
        // A fixed four food points are given for whatever is held, food or not, whereas in the
        // game only food can be eaten and the amount depends on the food.
        player.setFoodLevel(Math.min(20, player.getFoodLevel() + 4));
        return player.getName() + " ate a " + hand.getType();
    }

    private String fly(StandInPlayer player) {
        boolean flying = !player.isFlying();
        PlayerToggleFlightEvent event = new PlayerToggleFlightEvent(player, flying);
        // The event is fired even when flight is not allowed, whereas the server fires
        // PlayerToggleFlightEvent only for a player who may fly.
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            return "The toggle was cancelled";
        }
        if (flying && !player.getAllowFlight()) {
            return player.getName() + " may not fly";
        }
        player.setFlying(flying);
        return player.getName() + (flying ? " is flying" : " stopped flying");
    }

    /** Crafts the first shapeless recipe whose ingredients the inventory holds. */
    private String craft(StandInPlayer player) {
        // Only shapeless recipes are tried, matched against the whole inventory with no crafting
        // grid, and no PrepareItemCraftEvent or CraftItemEvent is fired, whereas the server fires
        // both when crafting.
        for (Recipe recipe : recipes) {
            if (!(recipe instanceof ShapelessRecipe)) {
                continue;
            }
            Map<Material, Integer> needed = new HashMap<Material, Integer>();
            for (ItemStack ingredient : ((ShapelessRecipe) recipe).getIngredientList()) {
                needed.merge(ingredient.getType(), ingredient.getAmount(), Integer::sum);
            }
            Map<Material, Integer> held = new HashMap<Material, Integer>();
            for (ItemStack item : player.getInventory().getContents()) {
                if (item != null) {
                    held.merge(item.getType(), item.getAmount(), Integer::sum);
                }
            }
            boolean enough = true;
            for (Map.Entry<Material, Integer> entry : needed.entrySet()) {
                enough &= held.getOrDefault(entry.getKey(), 0) >= entry.getValue();
            }
            if (!enough) {
                continue;
            }
            for (Map.Entry<Material, Integer> entry : needed.entrySet()) {
                int remaining = entry.getValue();
                ItemStack[] contents = player.getInventory().getContents();
                for (int slot = 0; slot < contents.length && remaining > 0; slot++) {
                    if (contents[slot] != null && contents[slot].getType() == entry.getKey()) {
                        int taken = Math.min(remaining, contents[slot].getAmount());
                        contents[slot].setAmount(contents[slot].getAmount() - taken);
                        remaining -= taken;
                        if (contents[slot].getAmount() == 0) {
                            player.getInventory().setItem(slot, null);
                        }
                    }
                }
            }
            for (ItemStack rest : player.getInventory().addItem(recipe.getResult()).values()) {
                player.getWorld().dropItem(player.getLocation(), rest);
            }
            return player.getName() + " crafted " + recipe.getResult();
        }
        return "Nothing in " + player.getName() + "'s inventory makes a recipe";
    }

    private String summon(String typeName, Location location) {
        EntityType type = EntityType.valueOf(typeName.toUpperCase(Locale.ROOT));
        StandInEntity entity;
        switch (type) {
            case PLAYER:
            case DROPPED_ITEM:
            case EXPERIENCE_ORB:
                throw new IllegalArgumentException(type + " is not a creature");
            case HORSE:
                entity = new StandInEntity.Horse(this, location);
                break;
            case ARMOR_STAND:
                entity = new StandInEntity.Stand(this, location);
                break;
            default:
                entity = new StandInEntity.CreatureEntity(this, type, location);
        }
        return "" + addEntity(entity).id;
    }

    /** A melee hit of 1 damage; unless cancelled, the creature takes it. */
    private String attack(StandInPlayer player, StandInEntity target) {
        if (target == null || target.isDead()) {
            return "No such creature";
        }
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(player, target, EntityDamageEvent.DamageCause.ENTITY_ATTACK, 1);
        pluginManager.callEvent(event);
        if (!event.isCancelled() && !target.isDead() && target instanceof LivingEntity) {
            ((LivingEntity) target).damage(event.getDamage());
        }
        return target.isDead() ? target.describe() + " is gone" : target.describe();
    }

    /** Death: the inventory becomes the drops, which fall where the player stood. */
    private String kill(StandInPlayer player, String message) {
        List<ItemStack> drops = new ArrayList<ItemStack>();
        for (int slot = 0; slot < player.getInventory().getSize(); slot++) {
            ItemStack item = player.getInventory().getItem(slot);
            if (item != null) {
                drops.add(item.clone());
            }
        }
        PlayerDeathEvent event = new PlayerDeathEvent(player, drops, 0, message);
        pluginManager.callEvent(event);
        // The inventory is cleared whatever the event's keepInventory says, and the player is not
        // respawned, whereas the server keeps the inventory when a handler sets keepInventory.
        player.getInventory().clear();
        for (ItemStack drop : event.getDrops()) {
            player.getWorld().dropItem(player.getLocation(), drop);
        }
        return event.getDeathMessage();
    }

    /** A sapling grows a small tree: a trunk of four LOG and LEAVES around its top, placed unless cancelled. */
    private String grow(Block sapling, TreeType species) {
        // Every TreeType grows the same shape and the species goes only into the event and the
        // answer, whereas the game grows each species its own way.
        List<BlockState> blocks = new ArrayList<BlockState>();
        for (int dy = 0; dy < 4; dy++) {
            BlockState log = sapling.getRelative(0, dy, 0).getState();
            log.setType(Material.LOG);
            blocks.add(log);
        }
        for (int dy = 2; dy <= 4; dy++) {
            int radius = dy == 4 ? 1 : 2;
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    Block block = sapling.getRelative(dx, dy, dz);
                    if ((dx != 0 || dz != 0 || dy == 4) && block.isEmpty()) {
                        BlockState leaves = block.getState();
                        leaves.setType(Material.LEAVES);
                        blocks.add(leaves);
                    }
                }
            }
        }
        StructureGrowEvent event = new StructureGrowEvent(sapling.getLocation(), species, false, null, blocks);
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            return "The growth was cancelled";
        }
        for (BlockState state : event.getBlocks()) {
            state.update(true);
        }
        return "A " + species + " grew at " + sapling.getX() + " " + sapling.getY() + " " + sapling.getZ();
    }

    /**
     * An explosion over the 3x3x3 around the block, of the block itself (BlockExplodeEvent) or of a creature there
     * (EntityExplodeEvent; the creature is gone); what the event's list keeps becomes AIR.
     */
    private String explode(Block center, StandInEntity exploding) {
        List<Block> blocks = new ArrayList<Block>();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    Block block = center.getRelative(dx, dy, dz);
                    if (!block.isEmpty()) {
                        blocks.add(block);
                    }
                }
            }
        }
        Event event = exploding == null ? new BlockExplodeEvent(center, blocks, 0.3f)
                : new EntityExplodeEvent(exploding, center.getLocation(), blocks, 0.3f);
        pluginManager.callEvent(event);
        if (exploding != null) {
            exploding.remove();
        }
        if (((Cancellable) event).isCancelled()) {
            return "The explosion was cancelled";
        }
        // Destroyed blocks leave no drops, whereas the server drops each one with the event's
        // yield as its chance.
        for (Block block : blocks) {
            block.setType(Material.AIR);
        }
        return blocks.size() + " blocks destroyed";
    }
}
