package com.alibaba.wireless;

import com.alipay.mobile.jsengine.v8.JavaCallback;

/**
 * Holds no members and only fills the JavaCallback slot for modules registered by name.
 */
public final class EmptyJavaCallback implements JavaCallback {

}
