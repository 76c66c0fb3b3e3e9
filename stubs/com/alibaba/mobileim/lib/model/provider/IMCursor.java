// Stand-in for the IM SDK class IMCursor (com.alibaba.mobileim.lib.model.provider.IMCursor): the SDK provider's cursor, the framework's CursorWrapper over the query's cursor, told of changes to the queried URI.
package com.alibaba.mobileim.lib.model.provider;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;

public class IMCursor extends CursorWrapper {
    private final Uri uri;

    public IMCursor(Cursor cursor, Uri uri) {
        super(cursor);
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
