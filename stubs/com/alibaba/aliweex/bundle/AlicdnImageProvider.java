// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.bundle.AlicdnImageProvider: the image provider the app
// installs into the Unicorn engine. The engine itself is not here.
package com.alibaba.aliweex.bundle;

public class AlicdnImageProvider extends io.unicorn.plugin.image.ExternalAdapterImageProvider {
}
