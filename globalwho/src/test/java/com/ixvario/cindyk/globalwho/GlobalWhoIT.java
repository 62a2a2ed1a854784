/*
 * Runs the built GlobalWho.jar inside a StandInProxy and types commands as the players and groups
 * written to a temporary setup.yml, or as the console. Each test compares three kinds of output:
 * the legacy-text lines a sender received during one command, the config.yml the plugin saved, or
 * the lines logged under the "StandInProxy" logger. setUp must run before start, because the proxy
 * reads setup.yml and loads the jar in its constructor. run and config need a started proxy.
 */
package com.ixvario.cindyk.globalwho;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInProxy;

/** Each test loads the packaged plug-in jar in the stand-in proxy and types commands as its players. */
class GlobalWhoIT {

    /**
     * JUnit makes a new directory for each test, so a config.yml saved by one test is never loaded
     * by another.
     */
    @TempDir
    Path dir;
    StandInProxy proxy;
    final List<String> log = new ArrayList<>();

    @BeforeEach
    void setUp() throws IOException {
        Files.createDirectories(dir.resolve("plugins"));
        Files.copy(Path.of("target/GlobalWho.jar"), dir.resolve("plugins/GlobalWho.jar"), StandardCopyOption.REPLACE_EXISTING);
        // Only alice (admin) holds GlobalWho.admin. bob (vip), Carl and dave (user) hold
        // GlobalWho.user. erin's group "nobody" has no permissions entry, so she holds nothing.
        // erin is on creative, which no test adds to the list.
        Files.writeString(dir.resolve("setup.yml"), "servers: {lobby: [bob, alice, Carl], survival: [dave], creative: [erin]}\n"
                + "groups: {alice: [admin], bob: [vip], Carl: [user], dave: [user], erin: [nobody]}\n"
                + "permissions: {admin: [GlobalWho.admin], user: [GlobalWho.user], vip: [GlobalWho.user]}\n");
        // The logger is looked up by the name the proxy uses, so the plugin's log lines reach this
        // list through it. That is why the assertions match lines carrying "[GlobalWho]".
        Logger.getLogger("StandInProxy").addHandler(new Handler() {
            public void publish(LogRecord record) { log.add(record.getMessage()); }
            public void flush() { }
            public void close() { }
        });
    }

    /**
     * The proxy is kept in the field for run and config. A second call, as in
     * whatWasSavedIsReadBackAfterARestart, builds a new proxy over the same folders, so it reads
     * the config.yml saved before.
     */
    StandInProxy start() throws IOException {
        return proxy = new StandInProxy(dir.resolve("setup.yml").toFile(), dir.resolve("plugins").toFile());
    }

    List<String> run(String player, String command) {
        List<String> received = proxy.messages.get(player);
        int before = received.size();
        proxy.getPluginManager().dispatchCommand(player.equals("console") ? proxy.getConsole() : proxy.getPlayer(player), command);
        return new ArrayList<>(received.subList(before, received.size()));
    }

    /**
     * The file lives in the data folder the plugin manager gives GlobalWho, named after the
     * plugin.
     */
    String config() throws IOException {
        return Files.readString(dir.resolve("plugins/GlobalWho/config.yml"));
    }

    @Test
    void enableCreatesConfigAndRegistersCommandsAndDisableLogs() throws IOException {
        start();
        assertEquals("servers: []\ngroupsInfo: {}\n", config());
        // gwhohelp, globalwho and gwremovegroup are checked as well. alice holds the admin
        // permission, so every command counts as executable for her.
        for (String name : List.of("gwho", "globalwho", "gwaddserver", "gwremoveserver", "gwlistservers",
                "gwaddgroupcolor", "gwremovegroupcolor", "gwremovegroup", "gwhohelp")) {
            assertTrue(proxy.getPluginManager().isExecutableCommand(name, proxy.getPlayer("alice")), name);
        }
        // Disabling the plugins on stop is what logs "Disabled".
        proxy.stop();
        assertTrue(log.contains("[GlobalWho] Enabled!") && log.contains("[GlobalWho] Disabled"), log.toString());
    }

    @Test
    void configThatIsNotYamlIsLoggedAndThePluginStillEnables() throws IOException {
        Files.createDirectories(dir.resolve("plugins/GlobalWho"));
        // The unclosed flow list makes the file unparsable YAML.
        Files.writeString(dir.resolve("plugins/GlobalWho/config.yml"), "servers: [lobby");
        start();
        assertTrue(log.stream().anyMatch(line -> line.startsWith("[GlobalWho] [GlobalWho] Loading Config Error")), log.toString());
        assertTrue(log.contains("[GlobalWho] Enabled!"));
    }

    @Test
    void gwhoListsConfiguredServersSortedAndColouredByGroup() throws IOException {
        start();
        run("alice", "gwaddserver lobby");
        run("alice", "gwaddserver survival");
        run("alice", "gwaddgroupcolor vip red");
        // Names are expected in case-insensitive order: alice, bob, Carl. Only bob's vip group has
        // a color (red, §c), so alice and Carl stay white (§f). The total is 3 on lobby plus 1 on
        // survival, which gives 4. creative is not on the list, so erin is neither shown nor
        // counted.
        assertEquals(List.of("§b(lobby): §falice§f, §cbob§f, §fCarl", "§b(survival): §fdave", "§f §eTotal players online: 4"),
                run("Carl", "gwho"));
        // With a server argument, only that server and its own count of 3 are sent.
        assertEquals(List.of("§b(lobby): §falice§f, §cbob§f, §fCarl", "§f §eTotal players online: 3"), run("bob", "globalwho lobby"));
        // The console may run /gwho because it holds every permission in the proxy.
        assertEquals(List.of("§b(survival): §fdave", "§f §eTotal players online: 1"), run("console", "gwho survival"));
    }

    @Test
    void serverListIsEditedAndSaved() throws IOException {
        start();
        assertEquals(List.of("§f[gwho] Server lobby added to the list."), run("alice", "gwaddserver lobby"));
        run("alice", "gwaddserver creative");
        // Added servers are saved in block style, in the order they were added.
        assertEquals("servers:\n- lobby\n- creative\ngroupsInfo: {}\n", config());
        // Every server name is followed by ", ", the last one included.
        assertEquals(List.of("§f[gwho] ==[Servers to Show in the gwho]== ", "§f[gwho]lobby, creative, "), run("alice", "gwlistservers"));
        assertEquals(List.of("§f[gwho] Server lobby removed from the list."), run("alice", "gwremoveserver lobby"));
        assertEquals("servers:\n- creative\ngroupsInfo: {}\n", config());
        assertEquals(List.of("§f[gwho] Server creative removed from the list."), run("console", "gwremoveserver creative"));
        assertEquals("servers: []\ngroupsInfo: {}\n", config());
    }

    @Test
    void groupColorsAreStoredUppercasedAndRemovedUnderBothNames() throws IOException {
        start();
        // The color name is accepted in mixed case and saved as the enum name DARK_AQUA.
        assertEquals(List.of("§f[gwho] Group vip added to the list."), run("alice", "gwaddgroupcolor vip Dark_Aqua"));
        run("alice", "gwaddgroupcolor user gold");
        assertEquals("servers: []\ngroupsInfo:\n  vip:\n    color: DARK_AQUA\n  user:\n    color: GOLD\n", config());
        assertEquals(List.of("§f[gwho] Group vip removed from the list."), run("alice", "gwremovegroupcolor vip"));
        // gwremovegroup is expected to act exactly like gwremovegroupcolor.
        assertEquals(List.of("§f[gwho] Group user removed from the list."), run("alice", "gwremovegroup user"));
        assertEquals("servers: []\ngroupsInfo: {}\n", config());
    }

    @Test
    void helpListsTheCommandsForAdminsOnly() throws IOException {
        start();
        List<String> help = run("alice", "gwhohelp");
        assertEquals(8, help.size());
        assertEquals("§f[gwho]===Global Who Version 1.0===", help.get(0));
        // bob, who lacks the admin permission, gets no reply at all, not even a refusal.
        assertEquals(List.of(), run("bob", "gwhohelp"));
    }

    @Test
    @SuppressWarnings("unchecked")
    void saveDataWritesTheConfigInMemory() throws Exception {
        start();
        Class<?> main = proxy.getPluginManager().getPlugin("GlobalWho").getClass();
        // The plugin's class is reached only through the loaded instance, so its static config
        // field and saveData are used by reflection. The servers list is changed in place, without
        // any command.
        Object config = main.getField("config").get(null);
        ((List<String>) config.getClass().getField("servers").get(config)).add("survival");
        main.getMethod("saveData").invoke(null);
        assertEquals("servers:\n- survival\ngroupsInfo: {}\n", config());
    }

    @Test
    void whatWasSavedIsReadBackAfterARestart() throws IOException {
        start();
        run("alice", "gwaddserver lobby");
        run("alice", "gwaddgroupcolor user aqua");
        // Stopping and starting again gives new plugin objects, so the expected colors can only
        // come from the saved config.yml. Carl (user) is now aqua (§b) and bob (vip) has no color
        // (§f).
        proxy.stop();
        start();
        assertEquals(List.of("§b(lobby): §falice§f, §fbob§f, §bCarl", "§f §eTotal players online: 3"), run("dave", "gwho"));
    }

    @Test
    void commandsRefuseWithoutPermissionOrWithWrongArguments() throws IOException {
        start();
        // erin holds no permission, so even /gwho is refused, in a wording different from the
        // admin commands.
        assertEquals(List.of("§f[gwho] You do not have permission to run this command."), run("erin", "gwho"));
        for (String command : List.of("gwaddserver lobby", "gwremoveserver lobby", "gwlistservers", "gwaddgroupcolor vip red",
                "gwremovegroupcolor vip")) {
            assertEquals(List.of("§f[gwho] You do not have permissions for this command."), run("bob", command));
        }
        // Too few or too many arguments give the command's usage line.
        assertEquals(List.of("§f[gwho] /gwaddserver (servername)"), run("alice", "gwaddserver"));
        assertEquals(List.of("§f[gwho] /gwremoveserver (servername)"), run("alice", "gwremoveserver a b"));
        assertEquals(List.of("§f[gwho] /gwlistservers"), run("alice", "gwlistservers all"));
        assertEquals(List.of("§f[gwho] /gwaddgroupcolor group color"), run("alice", "gwaddgroupcolor vip"));
        assertEquals(List.of("§f[gwho] /gwremovegroupcolor group"), run("alice", "gwremovegroup"));
    }

    @Test
    void commandsRejectUnknownServersAndGroupsAndColors() throws IOException {
        start();
        // With no server on the list, even a user's /gwho gets only this notice.
        assertEquals(List.of("§f[gwho] No Available Servers to Display"), run("bob", "gwho"));
        assertEquals(List.of("§f[gwho] No Servers to show on the list. Use /gwaddserver (servername)"), run("alice", "gwlistservers"));
        assertEquals(List.of("§f[gwho] Server does not exist: nether"), run("alice", "gwaddserver nether"));
        assertEquals(List.of("§f[gwho] Server is not on the list: lobby"), run("alice", "gwremoveserver lobby"));
        run("alice", "gwaddserver lobby");
        assertEquals(List.of("§f[gwho] Server already on the list: lobby"), run("alice", "gwaddserver lobby"));
        // creative exists on the proxy but is not on the list.
        assertEquals(List.of("§f[gwho]Server isn't available to be shown."), run("bob", "gwho creative"));
        // The group "nobody" has no entry under permissions in setup.yml.
        assertEquals(List.of("§f[gwho]There are no permissions for that group."), run("alice", "gwaddgroupcolor nobody red"));
        // "purple" is no ChatColor name; only dark_purple and light_purple are.
        assertEquals(List.of("§f[gwho]Please use a valid ChatColor."), run("alice", "gwaddgroupcolor vip purple"));
        // None of the rejected commands changed the saved file.
        assertEquals("servers:\n- lobby\ngroupsInfo: {}\n", config());
    }
}
