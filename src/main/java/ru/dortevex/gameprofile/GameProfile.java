/*
 * Keeps a launcher player profile as a JSON object mirrored to profile.json under the APPDATA
 * directory. init must run first: it either builds a default profile (random nickname, 2048 MB
 * RAM, random UUID, fixed token) and writes it, or reads the existing file. Getters fall back to
 * defaults for absent keys, setters write the whole object back at once, and
 * getProperty/setProperty expose the same fields by string key.
 */
package ru.dortevex.gameprofile;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Random;
import java.util.UUID;

import ru.dortevex.core.api.IModule;
import ru.dortevex.core.utils.Logger;

public class GameProfile implements IModule {
    private static final File PROFILE_FILE = new File(System.getenv("APPDATA"), ".bocchicraft/bclauncher/profile.json");
    private static final Gson GSON = new Gson();
    /**
     * Null until init builds or loads it; the public getters and setters use it unchecked, so they
     * throw NullPointerException before a successful init, while getProperty/setProperty return
     * early instead.
     */
    private JsonObject profile;

    @Override
    public void init() {
        Logger.info("GameProfile: инициализация");
        if (!PROFILE_FILE.exists()) {
            Logger.warn("profile.json не найден — создаём новый");
            createDefaultProfile();
        } else {
            loadProfile();
        }
    }

    @Override
    public String getName() {
        return "GameProfile";
    }

    private void createDefaultProfile() {
        try {
            File parent = PROFILE_FILE.getParentFile();
            // mkdirs runs only when the directory is missing; if it fails, profile stays null and
            // no file is written.
            if (!parent.exists() && !parent.mkdirs()) {
                Logger.error("Не удалось создать директорию " + parent.getAbsolutePath());
                return;
            }

            profile = new JsonObject();
            profile.addProperty("nickname", randomNickname());
            profile.addProperty("ram", 2048);
            profile.addProperty("uuid", UUID.randomUUID().toString());
            profile.addProperty("token", "kessoku");

            saveProfile();
            Logger.info("Создан новый profile.json");
        } catch (Exception e) {
            Logger.error("Ошибка создания profile.json: " + e.getMessage());
        }
    }

    private void loadProfile() {
        try (FileReader reader = new FileReader(PROFILE_FILE)) {
            // A read or parse failure is only logged, leaving profile at its previous value, which
            // is null during init.
            profile = GSON.fromJson(reader, JsonObject.class);
            Logger.info("Профиль загружен:");
            Logger.info("Ник: " + getNickname());
            Logger.info("RAM: " + getRam() + " MB");
            Logger.info("UUID: " + getUUID());
        } catch (Exception e) {
            Logger.error("Ошибка чтения profile.json: " + e.getMessage());
        }
    }

    // ---------------------- Публичные методы ----------------------

    public String getNickname() {
        return profile.has("nickname") ? profile.get("nickname").getAsString() : "";
    }

    public void setNickname(String nickname) {
        profile.addProperty("nickname", nickname);
        saveProfile();
        Logger.info("Ник обновлён: " + nickname);
    }

    public int getRam() {
        return profile.has("ram") ? profile.get("ram").getAsInt() : 2048;
    }

    public void setRam(int ramMb) {
        profile.addProperty("ram", ramMb);
        saveProfile();
        Logger.info("RAM обновлён: " + ramMb + " MB");
    }

    public String getUUID() {
        return profile.has("uuid") ? profile.get("uuid").getAsString() : "";
    }

    public String getToken() {
        return profile.has("token") ? profile.get("token").getAsString() : "kessoku";
    }

    public void saveProfile() {
        // FileWriter truncates the file, so each save rewrites every field, and each setter call
        // costs one full write.
        try (FileWriter writer = new FileWriter(PROFILE_FILE)) {
            GSON.toJson(profile, writer);
        } catch (Exception e) {
            Logger.error("Ошибка сохранения profile.json: " + e.getMessage());
        }
    }

    private String randomNickname() {
        String[] names = {"Hitori", "Ryo", "Ikuyo", "Nijika", "Kikuri", "Seika", "PA_san"};
        // nextInt(names.length) yields 0 to 6 here, so every name can be picked and no index goes
        // out of range.
        return names[new Random().nextInt(names.length)];
    }

    // ---------------------- Property для IModule ----------------------

    @Override
    public Object getProperty(String key) {
        if (profile == null || key == null) return null;
        switch (key) {
            case "nickname": return getNickname();
            // The int is boxed, so callers receive an Integer.
            case "ram": return getRam();
            case "uuid": return getUUID();
            case "token": return getToken();
            default: return null;
        }
    }

    @Override
    public void setProperty(String key, Object value) {
        if (profile == null || key == null) return;
        switch (key) {
            case "nickname":
                if (value instanceof String) setNickname((String) value);
                break;
            case "ram":
                // Only an Integer is accepted; a Long such as 4096L or a String "4096" is silently
                // ignored.
                if (value instanceof Integer) setRam((Integer) value);
                break;
            // uuid and token land here, so they can be read by key but not written.
            default:
                break;
        }
    }
}
