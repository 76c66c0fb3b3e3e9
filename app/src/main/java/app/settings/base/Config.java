package app.settings.base;

/** The app's settings, one shared object made by {@link ConfigFactory}. */
public class Config {
}
