package ru.dortevex.core;

import ru.dortevex.core.api.IModule;
import ru.dortevex.core.utils.Logger;
import ru.dortevex.gameprofile.GameProfile;

/**
 * Does the launcher core's part for this module: starts it, applies each key=value argument
 * through setProperty, then logs its properties.
 */
public class Main {
    public static void main(String[] args) {
        IModule module = new GameProfile();
        module.init();
        for (String arg : args) {
            String[] pair = arg.split("=", 2);
            module.setProperty(pair[0], "ram".equals(pair[0]) ? Integer.valueOf(pair[1]) : pair[1]);
        }
        for (String key : new String[] {"nickname", "ram", "uuid", "token"}) {
            Logger.info(module.getName() + ": " + key + " = " + module.getProperty(key));
        }
    }
}
