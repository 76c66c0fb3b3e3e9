/*
 * Declares an abstract base type with no members, so subclasses inherit nothing.
 */
package app.cache.model;

public abstract class BaseCacheEntry {
}
