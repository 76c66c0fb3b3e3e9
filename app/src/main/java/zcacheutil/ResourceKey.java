package zcacheutil;

/**
 * Identifies a cached resource by its url.
 */
public final class ResourceKey {
    public final String url;

    public ResourceKey(String url) {
        this.url = url;
    }
}
