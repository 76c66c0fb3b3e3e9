// Stand-in for the Tixel media SDK interface com.taobao.tixel.api.stage.Extension: the kind of the features a compositor or
// compositing player hands out by class (getExtension(Class<T extends Extension>)); the app's extensions implement it.
package com.taobao.tixel.api.stage;

public interface Extension {
}
