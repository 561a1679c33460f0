/*
 * Tests GameProfile against the real profile file under the APPDATA directory, so each test begins
 * by wiping that whole tree. Most tests build and init a module through started(), act on it, then
 * check both getProperty results and the JSON that saved() parses back from disk. They cover a
 * first start with defaults, reading an existing file, which setProperty calls get persisted,
 * Main's argument handling, and failures that must leave every property null.
 */
package ru.dortevex.gameprofile;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import ru.dortevex.core.Main;
import ru.dortevex.core.api.IModule;

class GameProfileTest {
    private static final Path APPDATA = Path.of(System.getenv("APPDATA"));
    private static final Path FILE = APPDATA.resolve(".bocchicraft/bclauncher/profile.json");
    private static final String[] KEYS = {"nickname", "ram", "uuid", "token"};

    @BeforeEach
    void clearAppData() throws Exception {
        if (Files.exists(APPDATA)) {
            try (Stream<Path> paths = Files.walk(APPDATA)) {
                // Reverse path order puts children before their parents, so each directory is
                // already empty when it is deleted; the APPDATA root itself is removed too.
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }

    private static IModule started() {
        IModule module = new GameProfile();
        module.init();
        return module;
    }

    private static JsonObject saved() throws Exception {
        return JsonParser.parseString(Files.readString(FILE)).getAsJsonObject();
    }

    private static void assertAllNull(IModule module) {
        for (String key : KEYS) assertNull(module.getProperty(key), key);
    }

    @Test
    void firstStartCreatesDefaultProfile() throws Exception {
        IModule module = started();
        assertTrue(List.of("Hitori", "Ryo", "Ikuyo", "Nijika", "Kikuri", "Seika", "PA_san")
                .contains(module.getProperty("nickname")));
        assertEquals(2048, module.getProperty("ram"));
        // Only checks the format: UUID.fromString throws on a malformed string, failing the test.
        UUID.fromString((String) module.getProperty("uuid"));
        assertEquals("kessoku", module.getProperty("token"));
        JsonObject json = saved();
        assertEquals(module.getProperty("nickname"), json.get("nickname").getAsString());
        assertEquals(2048, json.get("ram").getAsInt());
        assertEquals(module.getProperty("uuid"), json.get("uuid").getAsString());
        assertEquals("kessoku", json.get("token").getAsString());
    }

    @Test
    void laterStartReadsExistingProfile() throws Exception {
        Files.createDirectories(FILE.getParent());
        Files.writeString(FILE, "{\"nickname\":\"Bocchi\",\"ram\":4096,\"uuid\":\"u-1\",\"token\":\"t\"}");
        IModule module = started();
        assertEquals("Bocchi", module.getProperty("nickname"));
        assertEquals(4096, module.getProperty("ram"));
        assertEquals("u-1", module.getProperty("uuid"));
        assertEquals("t", module.getProperty("token"));
    }

    @Test
    void setPropertySavesNicknameAndIntegerRamOnly() throws Exception {
        IModule module = started();
        String uuid = (String) module.getProperty("uuid");
        module.setProperty("nickname", "Bocchi");
        module.setProperty("ram", 6144);
        // A Long, not an Integer, so this write is ignored and the reload still shows 6144.
        module.setProperty("ram", 8192L);
        // uuid is not writable; the reload must keep the generated value.
        module.setProperty("uuid", "other");
        // Unknown keys are neither saved nor readable afterwards.
        module.setProperty("color", "pink");
        IModule reloaded = started();
        assertEquals("Bocchi", reloaded.getProperty("nickname"));
        assertEquals(6144, reloaded.getProperty("ram"));
        assertEquals(uuid, reloaded.getProperty("uuid"));
        assertFalse(saved().has("color"));
        assertNull(reloaded.getProperty("color"));
    }

    @Test
    void mainSavesArguments() throws Exception {
        // Main converts the ram argument to Integer, which is why 4096 reaches the file.
        Main.main(new String[] {"nickname=Bocchi", "ram=4096"});
        JsonObject json = saved();
        assertEquals("Bocchi", json.get("nickname").getAsString());
        assertEquals(4096, json.get("ram").getAsInt());
    }

    @Test
    void failuresLeaveEveryPropertyNull() throws Exception {
        // setProperty before init must neither store the value nor create the file.
        IModule module = new GameProfile();
        module.setProperty("nickname", "Bocchi");
        assertAllNull(module);
        assertFalse(Files.exists(FILE));

        Files.createDirectories(APPDATA);
        // A plain file where the folder belongs makes creating the profile directory fail.
        Files.writeString(APPDATA.resolve(".bocchicraft"), "not a folder");
        assertAllNull(started());

        clearAppData();
        Files.createDirectories(FILE.getParent());
        // Unparseable JSON must also leave all properties null rather than falling back to
        // defaults.
        Files.writeString(FILE, "not json");
        assertAllNull(started());
    }
}
