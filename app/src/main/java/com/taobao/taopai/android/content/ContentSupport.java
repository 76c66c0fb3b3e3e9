/*
 * Runs a ContentResolver query through QContentResolver and hands back the Cursor, so callers
 * check for null instead of catching exceptions.
 */
package com.taobao.taopai.android.content;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.alibaba.wireless.comp.QContentResolver;
import com.taobao.taopai.business.ut.Trackers;

public class ContentSupport {
	// Any failure of the query is reported and yields null.
	static public Cursor query(
			ContentResolver resolver, Uri uri,
			String[] projection, String selection,
			String[] selectionArgs, String sortOrder
	) {
		try {
			return QContentResolver.query(resolver, uri, projection, selection, selectionArgs, sortOrder);
		}
		catch (Throwable e) {
			// Catching Throwable also covers Errors; each is passed to the tracker with code 0
			// before falling through to the null return.
			Trackers.sendError(0, e);
		}
		return null;
	}
}
