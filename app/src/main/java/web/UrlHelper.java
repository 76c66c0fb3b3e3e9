package web;

/**
 * The host of the app's web pages, from the web container's start-up config; null until the web
 * container has been set up.
 */
public final class UrlHelper {
    public static volatile String wingwebHost;

    private UrlHelper() {
    }
}
