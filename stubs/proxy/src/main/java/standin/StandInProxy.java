// Stand-in for the BungeeCord proxy, which is not served here (only its API is). It is no network proxy: it reads
// a YAML setup of servers, players, groups and permissions, loads plug-in jars with the API's PluginManager and
// lets you type commands as players or as the console.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationHandler;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInProxy extends ProxyServer {

    private final Logger logger = Logger.getLogger("StandInProxy");
    private final File pluginsFolder;
    private Map<String, List<String>> groups;
    private Map<String, List<String>> permissions;
    private final Map<String, ServerInfo> servers = new LinkedHashMap<>();
    private final Map<String, ProxiedPlayer> players = new LinkedHashMap<>();
    /** Every message each player received, as legacy text, in order. */
    public final Map<String, List<String>> messages = new LinkedHashMap<>();
    private final ConfigurationAdapter adapter = proxy(ConfigurationAdapter.class, (self, method, args) -> {
        switch (method.getName()) {
            case "getGroups": return getGroups((String) args[0]);
            case "getPermissions": return permissions.getOrDefault((String) args[0], List.of());
            case "getServers": return servers;
            default: throw no();
        }
    });
    private final ProxyConfig config = proxy(ProxyConfig.class, (self, method, args) -> {
        if (method.getName().equals("isLogCommands")) {
            // Command logging is always off in this stub, whatever the setup, whereas BungeeCord
            // reads log_commands from its config.
            return false;
        }
        throw no();
    });
    private final PluginManager pluginManager;
    /** The proxy's console: it is no player and holds every permission. */
    private final CommandSender console = sender(CommandSender.class, "console");

    /** Reads the setup, then loads and enables the plug-in jars in the plugins folder. */
    public StandInProxy(File setup, File pluginsFolder) throws IOException {
        if (getInstance() == null) {
            setInstance(this);
        }
        this.pluginsFolder = pluginsFolder;
        Map<String, Map<String, List<String>>> yaml;
        try (Reader reader = Files.newBufferedReader(setup.toPath())) {
            yaml = new Yaml().load(reader);
        }
        groups = yaml.getOrDefault("groups", Map.of());
        permissions = yaml.getOrDefault("permissions", Map.of());
        yaml.getOrDefault("servers", Map.of()).forEach((server, names) -> {
            List<ProxiedPlayer> online = new ArrayList<>();
            for (String name : names == null ? List.<String>of() : names) {
                players.put(name, sender(ProxiedPlayer.class, name));
                online.add(players.get(name));
            }
            servers.put(server, proxy(ServerInfo.class, (self, method, args) -> {
                switch (method.getName()) {
                    case "getName": return server;
                    case "getPlayers": return online;
                    default: throw no();
                }
            }));
        });
        pluginManager = new PluginManager(this);
        pluginManager.detectPlugins(pluginsFolder);
        pluginManager.loadPlugins();
        pluginManager.enablePlugins();
    }

    private Collection<String> getGroups(String player) {
        return groups.getOrDefault(player, List.of());
    }

    private <T extends CommandSender> T sender(Class<T> type, String name) {
        List<String> received = new ArrayList<>();
        messages.put(name, received);
        return proxy(type, (self, method, args) -> {
            switch (method.getName()) {
                case "getName": return name;
                case "toString": return name;
                case "getGroups": return getGroups(name);
                case "hasPermission":
                    if (type == CommandSender.class) {
                        return true;
                    }
                    for (String group : getGroups(name)) {
                        if (permissions.getOrDefault(group, List.of()).contains(args[0])) {
                            return true;
                        }
                    }
                    return false;
                // Messages are only recorded and printed here, never sent to a client as
                // BungeeCord does.
                case "sendMessage":
                case "sendMessages":
                    Object message = args[args.length - 1];
                    List<String> texts = message instanceof String ? List.of((String) message)
                            : message instanceof String[] ? List.of((String[]) message)
                            : message instanceof BaseComponent ? List.of(((BaseComponent) message).toLegacyText())
                            : List.of(BaseComponent.toLegacyText((BaseComponent[]) message));
                    for (String text : texts) {
                        received.add(text);
                        System.out.println(name + " <- " + text);
                    }
                    return null;
                default: throw no();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
    }

    private static UnsupportedOperationException no() {
        return new UnsupportedOperationException("not in the stand-in proxy");
    }

    /**
     * Usage: StandInProxy setup.yml pluginsFolder. Reads lines "player /command args" from standard input;
     * the player "console" is the proxy's console.
     */
    public static void main(String[] args) throws IOException {
        StandInProxy proxy = new StandInProxy(new File(args[0]), new File(args[1]));
        System.out.println("Players: " + proxy.players.keySet() + ". Type: <player or console> /<command> [args]");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" +", 2);
            if (words[0].isEmpty()) {
                continue;
            }
            CommandSender player = words[0].equals("console") ? proxy.console : proxy.getPlayer(words[0]);
            String command = words.length > 1 ? words[1].replaceFirst("^/", "") : "";
            if (player == null) {
                System.out.println("No such player: " + words[0]);
            } else if (!proxy.getPluginManager().dispatchCommand(player, command)) {
                System.out.println("Unknown command: " + command);
            }
        }
        proxy.stop();
    }

    /** Disables every plug-in, as the proxy does when it stops. */
    @Override public void stop() {
        // Only onDisable is called on each plugin. BungeeCord also closes its listeners and player
        // connections and then exits the process.
        for (Plugin plugin : pluginManager.getPlugins()) {
            plugin.onDisable();
        }
    }
    /**
     * The reason is ignored, while BungeeCord disconnects players with it.
     */
    @Override public void stop(String reason) { stop(); }
    @Override public String getName() { return "StandInProxy"; }
    @Override public Logger getLogger() { return logger; }
    @Override public Collection<ProxiedPlayer> getPlayers() { return players.values(); }
    @Override public ProxiedPlayer getPlayer(String name) { return players.get(name); }
    @Override public Map<String, ServerInfo> getServers() { return servers; }
    @Override public ServerInfo getServerInfo(String name) { return servers.get(name); }
    @Override public PluginManager getPluginManager() { return pluginManager; }
    @Override public ConfigurationAdapter getConfigurationAdapter() { return adapter; }
    @Override public File getPluginsFolder() { return pluginsFolder; }
    /**
     * Always empty here. BungeeCord returns the disabled_commands from its config.
     */
    @Override public Collection<String> getDisabledCommands() { return List.of(); }
    @Override public ProxyConfig getConfig() { return config; }
    @Override public CommandSender getConsole() { return console; }

    // What the plug-ins here never call.
    @Override public String getVersion() { throw no(); }
    @Override public String getTranslation(String name, Object... args) { throw no(); }
    @Override public ProxiedPlayer getPlayer(UUID uuid) { throw no(); }
    @Override public void setConfigurationAdapter(ConfigurationAdapter adapter) { throw no(); }
    @Override public ReconnectHandler getReconnectHandler() { throw no(); }
    @Override public void setReconnectHandler(ReconnectHandler handler) { throw no(); }
    @Override public void registerChannel(String channel) { throw no(); }
    @Override public void unregisterChannel(String channel) { throw no(); }
    @Override public Collection<String> getChannels() { throw no(); }
    @Override public String getGameVersion() { throw no(); }
    @Override public int getProtocolVersion() { throw no(); }
    @Override public ServerInfo constructServerInfo(String n, InetSocketAddress a, String m, boolean r) { throw no(); }
    @Override public ServerInfo constructServerInfo(String n, SocketAddress a, String m, boolean r) { throw no(); }
    @Override public TaskScheduler getScheduler() { throw no(); }
    /**
     * Throws here, unlike BungeeCord, which returns the number of connected players.
     */
    @Override public int getOnlineCount() { throw no(); }
    @Override public void broadcast(String message) { throw no(); }
    @Override public void broadcast(BaseComponent... message) { throw no(); }
    @Override public void broadcast(BaseComponent message) { throw no(); }
    @Override public Collection<ProxiedPlayer> matchPlayer(String name) { throw no(); }
    @Override public Title createTitle() { throw no(); }
    @Override public Unsafe unsafe() { throw no(); }
}
