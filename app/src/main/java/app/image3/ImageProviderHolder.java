/*
 * Keeps one shared ExternalAdapterImageProvider slot that starts null, and the single holder is
 * built when InstanceHolder is first used.
 */
package app.image3;

import io.flutter.plugin.external_adapter_image.ExternalAdapterImageProvider;

public final class ImageProviderHolder {
    public ExternalAdapterImageProvider imageProvider = null;

    public static final class InstanceHolder {
        public static final ImageProviderHolder instance = new ImageProviderHolder();
    }
}
