package ru.dortevex.core.api;

/** A launcher module: the core calls init() once, then reads and writes its properties. */
public interface IModule {
    void init();

    String getName();

    Object getProperty(String key);

    void setProperty(String key, Object value);
}
