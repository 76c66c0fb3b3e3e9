/*
 * One callback receives a link string with its view for handling.
 */
package com.alibaba.wireless.markwon;

import android.view.View;

public interface LinkResolver {
    void resolve(View view, String link);
}
