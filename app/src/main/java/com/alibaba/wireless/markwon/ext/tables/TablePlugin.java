// Stand-in for the markdown renderer's table extension (Markwon's TablePlugin) under the app's renamed
// package. The plain stand-in renderer draws no tables, so the plugin adds nothing.
package com.alibaba.wireless.markwon.ext.tables;

import android.content.Context;

import com.alibaba.wireless.markwon.a_2;

public class TablePlugin extends a_2 {
    public static TablePlugin create(Context context) {
        return new TablePlugin();
    }

    public static TablePlugin a(Context context) {
        return create(context);
    }
}
