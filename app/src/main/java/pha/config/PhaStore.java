package pha.config;

/**
 * The store that PHA pages share, kept by PhaRuntimeConfig.sharedStore; nothing in the app puts
 * anything in it.
 */
public final class PhaStore {
}
