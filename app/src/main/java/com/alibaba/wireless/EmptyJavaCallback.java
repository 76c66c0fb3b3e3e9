package com.alibaba.wireless;

import com.alipay.mobile.jsengine.v8.JavaCallback;

/**
 * Holds no members: its invoke is the interface's default, which answers null.
 */
public final class EmptyJavaCallback implements JavaCallback {

}
