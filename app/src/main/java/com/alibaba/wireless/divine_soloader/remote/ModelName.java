package com.alibaba.wireless.divine_soloader.remote;

/**
 * Module names, used as registry keys in MelveVoManager.
 */
public @interface ModelName {
    String NUMPY = "numpy";
    String FLUTTER = "flutter";
    String WALLE = "walle";
}
