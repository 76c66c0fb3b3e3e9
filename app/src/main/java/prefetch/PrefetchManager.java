package prefetch;

/**
 * The prefetch manager of a PHA runtime config, made on first use by
 * PhaRuntimeConfig.getPrefetchManager(); the app's prefetches themselves go through the config's
 * data prefetch factory.
 */
public final class PrefetchManager {
}
