package pl.evmeria.mylinks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The /mylinks subcommands and their completions.
 */
class MyLinksCommandTest extends ServerTest {

    private static List<String> reply(String message) {
        return List.of(PREFIX + message);
    }

    @Test
    void helpForNoOrUnknownSubcommandAndNoPermissionForOthers() {
        List<String> help = run("mylinks");
        assertEquals(9, help.size());
        assertEquals("§8------------------------------", help.get(0));
        assertEquals(help.get(0), help.get(8));
        assertEquals("§e/mylinks create <name> <url> §7- create a link command", help.get(2));
        assertEquals(help, run("mylinks nonsense"));
        assertEquals(List.of("[steve] " + PREFIX + "§cYou don't have permission to do that."), run("player steve mylinks list"));
    }

    @Test
    void createRegistersAndSavesTheLink() throws Exception {
        assertEquals(reply("§aCreated §e/youtube §afor §bhttps://youtube.com/x§a."), run("mylinks create YouTube https://youtube.com/x"));
        assertTrue(read("commands/youtube.yml").contains("url: https://youtube.com/x"));
        assertEquals("» CLICK TO OPEN « -> https://youtube.com/x", run("youtube").get(1));

        assertEquals(reply("§cUsage: /mylinks create <name> <url>"), run("mylinks create youtube"));
        assertEquals(reply("§cInvalid URL. It must start with http:// or https://"), run("mylinks create ftp ftp://x"));
        assertEquals(reply("§cThe command §e/discord §calready exists."), run("mylinks create discord https://x.com"));
        assertEquals(reply("§cThe command §e/dc §calready exists."), run("mylinks create dc https://x.com"));
        // A name holding a path gets no file outside the commands folder and no command.
        assertTrue(run("mylinks create ../evil https://x.com").contains(PREFIX + "§cUsage: /mylinks create <name> <url>"));
        assertFalse(Files.exists(data("evil.yml")));
    }

    @Test
    void removeDeletesTheLink() {
        assertEquals(reply("§aRemoved §e/tiktok§a."), run("mylinks remove tiktok"));
        assertFalse(Files.exists(data("commands/tiktok.yml")));
        assertEquals(List.of("Unknown command: tiktok"), run("tiktok"));
        // An alias is no link command of its own.
        assertEquals(reply("§cThe link command §e/dc §cdoes not exist."), run("mylinks remove dc"));
        assertEquals(reply("§aRemoved §e/discord§a."), run("mylinks delete discord"));
        assertEquals(List.of("Unknown command: dc"), run("dc"));
        assertEquals(reply("§cUsage: /mylinks remove <command>"), run("mylinks remove"));
    }

    @Test
    void aliasRunsTheLinkAndSurvivesReload() throws Exception {
        assertEquals(reply("§aAdded the alias §e/site §ato §e/website§a."), run("mylinks alias website site"));
        assertEquals(run("website"), run("site"));
        run("mylinks reload");
        assertEquals(run("website"), run("site"));
        assertTrue(read("commands/website.yml").contains("- site"));

        assertEquals(reply("§cUsage: /mylinks alias <command> <alias>"), run("mylinks alias website"));
        assertEquals(reply("§cThe link command §e/shop §cdoes not exist."), run("mylinks alias shop store"));
        for (String alias : List.of("website", "dc", "tiktok", "")) {
            assertEquals(reply("§cThe alias §e/" + alias + " §cis taken or not allowed for §e/website§c."),
                    run("mylinks alias website " + alias + " x"));
        }
    }

    @Test
    void listShowsLinksInCreationOrderOrSaysNone() {
        run("mylinks create youtube https://youtube.com/x");
        List<String> list = run("mylinks list");
        assertEquals(PREFIX + "§7Link commands (§e4§7):", list.get(0));
        assertEquals("§8- §e/youtube §8» §bhttps://youtube.com/x", list.get(4));

        for (String name : List.of("youtube", "discord", "website", "tiktok")) {
            run("mylinks remove " + name);
        }
        assertEquals(reply("§7There are no link commands yet."), run("mylinks list"));
    }

    @Test
    void languageIsShownSwitchedAndSaved() throws Exception {
        assertEquals(reply("§7Current language: §eEnglish§7. Available: §een, pl, es, zh, de, fr, ru"), run("mylinks lang"));
        assertEquals(reply("§aZmieniono język na §ePolski§a."), run("mylinks lang pl"));
        assertTrue(read("config.yml").contains("language: pl"));
        assertEquals(reply("§cKomenda z linkiem §e/shop §cnie istnieje."), run("mylinks remove shop"));
        assertEquals(reply("§aSprache auf §eDeutsch §ageändert."), run("mylinks lang DE"));
        assertEquals(reply("§cUnbekannte Sprache. Verfügbar: §een, pl, es, zh, de, fr, ru"), run("mylinks lang xx"));

        // An unsupported code in config.yml falls back to English.
        write("config.yml", "language: xx\n");
        assertEquals(reply("§aConfiguration and link commands reloaded."), run("mylinks reload"));
    }

    @Test
    void tabCompletesEachArgumentForAdminsOnly() {
        assertEquals(List.of("[create]"), run("tab mylinks cr"));
        assertEquals(List.of("[remove, reload]"), run("tab mylinks re"));
        assertEquals(List.of("[<command>]"), run("tab mylinks remove"));
        assertEquals(List.of("[discord]"), run("tab mylinks remove d"));
        assertEquals(List.of("[website]"), run("tab mylinks alias w"));
        assertEquals(List.of("[<alias>]"), run("tab mylinks alias website "));
        assertEquals(List.of("[pl]"), run("tab mylinks lang p"));
        assertEquals(List.of("[]"), run("player steve tab mylinks "));
    }
}
