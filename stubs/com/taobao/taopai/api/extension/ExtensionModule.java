// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.api.extension.ExtensionModule: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.api.extension;

public interface ExtensionModule {
}
