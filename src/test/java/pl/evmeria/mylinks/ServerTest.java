package pl.evmeria.mylinks;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Starts the stand-in server on a fresh folder with the plugin loaded from the test class path.
 */
abstract class ServerTest {

    static final String PREFIX = "§b§lMyLinks §8» ";

    @TempDir
    Path folder;

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private StandInServer server;
    List<String> startLog;

    @BeforeEach
    void startServer() throws Exception {
        start(false);
    }

    void start(boolean placeholderApi) throws Exception {
        this.output.reset();
        this.server = new StandInServer(this.folder.toFile(), new PrintStream(this.output, true, StandardCharsets.UTF_8), placeholderApi);
        URL pluginYml = getClass().getClassLoader().getResource("plugin.yml");
        this.server.load(new URL(pluginYml, "."));
        this.startLog = lines();
    }

    /**
     * Runs one line as typed on the server's console and returns what it printed.
     */
    List<String> run(String line) {
        this.output.reset();
        this.server.handle(line);
        return lines();
    }

    private List<String> lines() {
        return this.output.toString(StandardCharsets.UTF_8).lines().toList();
    }

    Path data(String path) {
        return this.folder.resolve("plugins/MyLinks").resolve(path);
    }

    String read(String path) throws IOException {
        return Files.readString(data(path));
    }

    void write(String path, String content) throws IOException {
        Files.writeString(data(path), content);
    }
}
