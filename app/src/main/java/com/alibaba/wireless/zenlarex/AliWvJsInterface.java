/*
 * Declares a JavaScript handler that takes an AliWvContext and string arguments and returns a
 * WvResult.
 */
package com.alibaba.wireless.zenlarex;

import com.alibaba.wireless.zenlarex.core.AliWvContext;

import app.webview.WvResult;

public interface AliWvJsInterface {
  WvResult handler(AliWvContext context, String... args);
}
