package app.cache.model;

/**
 * Declares a final class with no fields or methods.
 */
public final class CacheStatus {
}
