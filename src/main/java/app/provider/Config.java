package app.provider;

/** The value DefaultConfigProvider hands to implementations that keep the default. */
public enum Config {
    DEFAULT
}
