/*
 * Holds a static hook for open-plugin URIs whose body does nothing.
 */
package com.alibaba.wireless.plugin.pkg.nav;

import android.content.Intent;
import android.net.Uri;

public class PluginNavUtil {
    public static void parseOpenPlugin(Uri uri, Intent intent) {
    }
}
