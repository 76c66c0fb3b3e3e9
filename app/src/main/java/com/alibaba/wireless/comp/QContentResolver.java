/*
 * Runs ContentResolver queries through one path that picks the call form by API level, unless the
 * ISurgeon in $surgeonFlag reports support for a method's key, in which case surgeon$dispatch
 * handles the call and its arguments instead. Below API 29 the legacy string-based query is used.
 * From 29 on, createSqlQueryBundle turns the selection, its arguments and the sort order into a
 * query-argument Bundle, and the returned cursor is checked against the parsed limit.
 */
package com.alibaba.wireless.comp;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.util.AndroidRuntimeException;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.Arrays;

public class QContentResolver {
    private static transient ISurgeon $surgeonFlag;

    public static Cursor query(ContentResolver contentResolver, Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (Cursor) iSurgeon.surgeon$dispatch("1", new Object[]{contentResolver, uri, strArr, str, strArr2, str2});
        } else {
            // Both overloads share one path, with a null CancellationSignal here.
            return query(contentResolver, uri, strArr, str, strArr2, str2, null);
        }
    }

    public static Cursor query(ContentResolver contentResolver, Uri uri, String[] strArr, String str, String[] strArr2, String str2, CancellationSignal cancellationSignal) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (Cursor) iSurgeon.surgeon$dispatch("2", new Object[]{contentResolver, uri, strArr, str, strArr2, str2, cancellationSignal});
        } else if (Build.VERSION.SDK_INT < 29) {
            // The raw sort-order string, including any limit or offset text, goes straight to the
            // provider.
            return contentResolver.query(uri, strArr, str, strArr2, str2, cancellationSignal);
        } else {
            Bundle createSqlQueryBundle = createSqlQueryBundle(str, strArr2, str2);
            // -1 means no limit, and it stays -1 when the bundle is null or has no limit key.
            int i = -1;
            if (createSqlQueryBundle != null) {
                i = createSqlQueryBundle.getInt("android:query-arg-limit", -1);
            }
            Cursor query = contentResolver.query(uri, strArr, createSqlQueryBundle, cancellationSignal);
            // A provider that ignores the limit argument is caught here: with "name limit 10", a
            // cursor holding 12 rows throws AndroidRuntimeException instead of being returned.
            if (query != null && i > 0) {
                if (query.getCount() > i) {
                    throw new AndroidRuntimeException("limit 设置 未生效");
                }
            }
            return query;
        }
    }

    private static Bundle createSqlQueryBundle(String str, String[] strArr, String str2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (Bundle) iSurgeon.surgeon$dispatch("3", new Object[]{str, strArr, str2});
        } else if (str == null && strArr == null && str2 == null) {
            // With nothing to convert, the provider gets null query arguments and the caller's
            // limit stays -1.
            return null;
        } else {
            Bundle bundle2 = new Bundle();
            if (str != null) {
                bundle2.putString("android:query-arg-sql-selection", str);
            }
            if (strArr != null) {
                bundle2.putStringArray("android:query-arg-sql-selection-args", strArr);
            }
            if (str2 != null) {
                // Sort order is parsed as "<column> [asc|desc] [limit N] [offset N]"
                ArrayList arrayList = new ArrayList(Arrays.asList(str2.trim().replaceAll("\\s+", " ").split(" ")));
                // A single token becomes the only sort column, and no direction key is set.
                if (arrayList.size() == 1) {
                    bundle2.putStringArray("android:query-arg-sort-columns", new String[]{(String) arrayList.remove(0)});
                } else if (arrayList.size() > 1) {
                    // The first token is always the sort column, and each later token must be a
                    // direction, limit or offset keyword.
                    bundle2.putStringArray("android:query-arg-sort-columns", new String[]{(String) arrayList.remove(0)});
                    while (arrayList.size() > 0) {
                        String str3 = (String) arrayList.remove(0);
                        if ("desc".equalsIgnoreCase(str3) || "asc".equalsIgnoreCase(str3)) {
                            // desc maps to 1 and asc to 0, and a later direction token overwrites
                            // an earlier one.
                            bundle2.putInt("android:query-arg-sort-direction", "desc".equalsIgnoreCase(str3) ? 1 : 0);
                        } else if ("limit".equalsIgnoreCase(str3)) {
                            // limit and offset each need a following token, or
                            // IllegalArgumentException is thrown; a non-numeric value makes
                            // Integer.parseInt throw NumberFormatException.
                            if (arrayList.size() <= 0) {
                                throw new IllegalArgumentException("无法识别的sql调用");
                            }
                            bundle2.putInt("android:query-arg-limit", Integer.parseInt((String) arrayList.remove(0)));
                            // limit also sets offset to 0, so "name desc limit 10 offset 5" ends
                            // with limit 10 and offset 5, while an offset placed before limit ends
                            // as 0.
                            bundle2.putInt("android:query-arg-offset", 0);
                        } else if ("offset".equalsIgnoreCase(str3)) {
                            if (arrayList.size() <= 0) {
                                throw new IllegalArgumentException("无法识别的sql调用");
                            }
                            bundle2.putInt("android:query-arg-offset", Integer.parseInt((String) arrayList.remove(0)));
                        } else {
                            // Any other token, such as a second column name, is rejected.
                            throw new IllegalArgumentException("无法识别的sql调用");
                        }
                    }
                }
            }
            return bundle2;
        }
    }
}
