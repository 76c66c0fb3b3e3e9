// Stand-in for the Tixel media SDK interface com.taobao.tixel.api.stage.compat.ConfiguredComposition: a composition whose layers are looked up by type (null when it has none of that type).
package com.taobao.tixel.api.stage.compat;

public interface ConfiguredComposition {
    <T extends Layer> T getLayer(Class<T> layerClass);
}
