package ru.dortevex.core.utils;

/** Prints each message on its own line, prefixed with its level. */
public final class Logger {
    private Logger() {
    }

    public static void info(String message) {
        log("INFO", message);
    }

    public static void warn(String message) {
        log("WARN", message);
    }

    public static void error(String message) {
        log("ERROR", message);
    }

    private static void log(String level, String message) {
        System.out.println("[" + level + "] " + message);
    }
}
