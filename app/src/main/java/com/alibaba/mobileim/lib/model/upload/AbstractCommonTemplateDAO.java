// Stand-in for the IM SDK class AbstractCommonTemplateDAO (com.alibaba.mobileim.lib.model.upload.AbstractCommonTemplateDAO): the base of the media store DAOs (query a content uri, fill one object per row). The tree holds it as com.taobao.message.ui.biz.mediapick.media.query.dao.AbstractCommonTemplateDAO; this is that class. It lies in src/main/java because it extends that tree class.
package com.alibaba.mobileim.lib.model.upload;

import android.content.Context;
import android.net.Uri;

public abstract class AbstractCommonTemplateDAO<T> extends com.taobao.message.ui.biz.mediapick.media.query.dao.AbstractCommonTemplateDAO<T> {
    public AbstractCommonTemplateDAO(Context context, Uri uri) {
        super(context, uri);
    }

    /** The rows of the query, in the provider's order; null when the provider gives no cursor. */
    public java.util.List<T> queryList(String[] columns, String whereClause, String[] selectionArgs) {
        return queryList(columns, whereClause, selectionArgs, null, null, null);
    }

    /** The rows of the query in {@code sortOrder}; null when the provider gives no cursor. */
    public java.util.List<T> queryList(String[] columns, String whereClause, String[] selectionArgs, String sortOrder) {
        return queryList(columns, whereClause, selectionArgs, sortOrder, null, null);
    }

    /** The first row of the query, or null when there is none. */
    public T queryOne(String[] columns, String whereClause, String[] selectionArgs) {
        java.util.List<T> list = queryList(columns, whereClause, selectionArgs);
        return list == null || list.isEmpty() ? null : list.get(0);
    }
}
