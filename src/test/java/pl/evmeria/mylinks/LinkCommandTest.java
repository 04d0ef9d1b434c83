package pl.evmeria.mylinks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Enabling, running link commands, their permission, reload and PlaceholderAPI.
 */
class LinkCommandTest extends ServerTest {

    private static final List<String> DISCORD = List.of(
            PREFIX + "§7Join our §bDiscord server: §fhttps://discord.gg/example",
            "» CLICK TO JOIN « -> https://discord.gg/example");

    @Test
    void enablingCreatesTheDefaultsAndStopDisables() {
        assertEquals(List.of("[INFO] [MyLinks] MyLinks v1.0.0 has been enabled! Loaded 3 link commands."), this.startLog);
        for (String file : List.of("config.yml", "commands/tiktok.yml", "commands/discord.yml", "commands/website.yml",
                "lang/en.yml", "lang/pl.yml", "lang/es.yml", "lang/zh.yml", "lang/de.yml", "lang/fr.yml", "lang/ru.yml")) {
            assertTrue(Files.exists(data(file)), file);
        }
        assertEquals(List.of("[INFO] [MyLinks] MyLinks has been disabled!"), run("stop"));
    }

    @Test
    void linkCommandAnswersUnderItsNameAliasAndPrefix() {
        assertEquals(DISCORD, run("discord"));
        assertEquals(DISCORD, run("dc"));
        assertEquals(DISCORD, run("/mylinks:discord"));
        assertEquals(List.of("[steve] " + DISCORD.get(0), "[steve] » CLICK TO JOIN « {OPEN_URL https://discord.gg/example,"
                + " hover: Open: https://discord.gg/example}"), run("player steve discord"));
    }

    @Test
    void permissionNodeIsCheckedAfterReload() throws Exception {
        write("commands/tiktok.yml", read("commands/tiktok.yml").replace("permission: ''", "permission: links.tiktok"));
        run("mylinks reload");
        assertEquals(List.of("[steve] " + PREFIX + "§cYou don't have permission to do that."), run("player steve tiktok"));
        assertEquals(2, run("op steve tiktok").size());
    }

    @Test
    void reloadAppliesEditedAddedDeletedAndInvalidFiles() throws Exception {
        write("config.yml", "prefix: '&6Links: '\nlanguage: pl\n");
        write("commands/website.yml", "command: website\nurl: https://example.org\nmessage: []\n");
        write("commands/shop.yml", "command: Shop \nurl: https://shop.example.com\naliases: [' Store ', store, '']\n");
        write("commands/broken.yml", "command: broken\n");
        write("commands/nourl.yml", "url: https://example.net\n");
        Files.delete(data("commands/tiktok.yml"));

        assertEquals(List.of("[WARNING] [MyLinks] Skipped invalid command file: broken.yml",
                "[WARNING] [MyLinks] Skipped invalid command file: nourl.yml",
                "§6Links: §aPrzeładowano konfigurację i komendy z linkami."),
                run("mylinks reload").stream().sorted().toList());
        // An empty message falls back to the default one.
        assertEquals(List.of("§6Links: §7Click the button below to open the link:", "» CLICK TO OPEN « -> https://example.org"),
                run("website"));
        assertEquals(run("shop"), run("store"));
        assertEquals(List.of("Unknown command: tiktok"), run("tiktok"));
        assertEquals(List.of("Unknown command: broken"), run("broken"));
    }

    @Test
    void placeholderApiFillsThePlayerNameOnlyWhenEnabled() throws Exception {
        write("commands/hello.yml", "command: hello\nurl: https://example.com\nmessage: ['Hi %player_name%']\n");
        run("mylinks reload");
        assertEquals(List.of("[steve] " + PREFIX + "Hi %player_name%"), run("player steve hello"));
        start(true);
        assertEquals(List.of("[steve] " + PREFIX + "Hi steve"), run("player steve hello"));
        assertEquals(List.of(PREFIX + "Hi %player_name%"), run("hello"));
    }
}
