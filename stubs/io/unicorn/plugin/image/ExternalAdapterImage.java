// Stand-in for the Unicorn render engine SDK class io.unicorn.plugin.image.ExternalAdapterImage: the engine's hook for
// images it loads through the app: it keeps the provider the app installs. The engine itself is not here.
package io.unicorn.plugin.image;

public class ExternalAdapterImage {
    private static final ExternalAdapterImage INSTANCE = new ExternalAdapterImage();

    private volatile ExternalAdapterImageProvider provider;

    public static ExternalAdapterImage instance() { return INSTANCE; }

    public ExternalAdapterImageProvider getProvider() { return provider; }

    public void installProvider(ExternalAdapterImageProvider provider) { this.provider = provider; }
}
