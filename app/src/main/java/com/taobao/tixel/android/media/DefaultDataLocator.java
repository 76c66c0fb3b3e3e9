/*
 * Identifies media data either by a file path or by a content Uri with its Context and an optional
 * MIME type. toString reports the path when one is set, otherwise the Uri.
 */
package com.taobao.tixel.android.media;

import android.content.Context;
import android.net.Uri;

import com.taobao.tixel.media.DataLocator;

import java.io.File;

public class DefaultDataLocator implements DataLocator {
    final File path;

    final Uri uri;

    final String mime;

    final Context context;

    public DefaultDataLocator(String path) {
        this(new File(path));
    }

    public DefaultDataLocator(File path) {
        this.path = path;
        // File-based locators carry no context, uri or mime.
        this.context = null;
        this.uri = null;
        this.mime = null;
    }

    public DefaultDataLocator(Context context, Uri uri) {
        this(context, uri, null);
    }

    public DefaultDataLocator(Context context, Uri uri, String mime) {
        this.path = null;
        this.context = context;
        this.uri = uri;
        this.mime = mime;
    }

    /**
     * This constructor sets both a path and a uri; toString then reports the path.
     */
    public DefaultDataLocator(String path, Context context, Uri uri) {
        this.path = new File(path);
        this.context = context;
        this.uri = uri;
        this.mime = null;
    }

    @Override
    public String toString() {
        if (null != this.path) {
            return this.path.toString();
        } else {
            return this.uri.toString();
        }
    }
}
