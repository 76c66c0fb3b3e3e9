/*
 * Downloads a URL into the given file and returns a boolean result.
 */
package com.alibaba.android.wing.util.apibridge;

import java.io.File;
import java.net.URL;

public interface SpdyHelper {
    String API = "spdyHelper";
    boolean download(URL url, File file);
}
