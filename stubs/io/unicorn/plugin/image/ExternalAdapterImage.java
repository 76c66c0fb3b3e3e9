// Stand-in for the Unicorn render engine SDK class io.unicorn.plugin.image.ExternalAdapterImage. The engine itself is not here.
package io.unicorn.plugin.image;

public class ExternalAdapterImage {
    public static <T> T instance() { return null; }
}
