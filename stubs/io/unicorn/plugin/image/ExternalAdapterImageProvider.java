// Stand-in for the Unicorn render engine SDK class io.unicorn.plugin.image.ExternalAdapterImageProvider. The engine itself is not here.
package io.unicorn.plugin.image;

public class ExternalAdapterImageProvider {
}
