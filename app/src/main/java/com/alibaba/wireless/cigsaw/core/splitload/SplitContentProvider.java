package com.alibaba.wireless.cigsaw.core.splitload;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import com.alibaba.wireless.cigsaw.core.common.SplitLog;

import java.util.Collections;

/**
 * The provider that the manifest declares in place of a split's provider. Its class is named
 * {@code <provider class>_Decorated_<split name>}; the split's provider is made on first use, once
 * its split is loaded, and every call goes to it. Until then queries find nothing and writes change
 * nothing.
 */
public class SplitContentProvider extends ContentProvider {

    private static final String DECORATED = "_Decorated_";

    private final String providerClassName;
    private final String splitName;
    private ProviderInfo providerInfo;
    private volatile ContentProvider realContentProvider;

    public SplitContentProvider() {
        String name = getClass().getName();
        int at = name.lastIndexOf(DECORATED);
        providerClassName = at < 0 ? name : name.substring(0, at);
        splitName = at < 0 ? null : name.substring(at + DECORATED.length());
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        providerInfo = info;
        super.attachInfo(context, info);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The split's provider, made once its split is loaded; null before. */
    protected ContentProvider getRealContentProvider() {
        if (realContentProvider == null) {
            synchronized (this) {
                if (realContentProvider == null && getContext() != null && splitName != null) {
                    SplitLoadManager manager = SplitLoadManagerService.getInstance();
                    if (manager != null) {
                        manager.loadInstalledSplits(Collections.singleton(splitName));
                        if (!manager.getLoadedSplitNames().contains(splitName)) {
                            return null;
                        }
                    }
                    try {
                        ContentProvider provider = (ContentProvider) getContext().getClassLoader()
                                .loadClass(providerClassName).newInstance();
                        provider.attachInfo(getContext(), providerInfo);
                        realContentProvider = provider;
                    } catch (Exception e) {
                        SplitLog.w("SplitContentProvider", "Provider %s of split %s is not there: %s",
                                providerClassName, splitName, e);
                    }
                }
            }
        }
        return realContentProvider;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ContentProvider provider = getRealContentProvider();
        return provider == null ? null : provider.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        ContentProvider provider = getRealContentProvider();
        return provider == null ? null : provider.getType(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentProvider provider = getRealContentProvider();
        return provider == null ? null : provider.insert(uri, values);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        ContentProvider provider = getRealContentProvider();
        return provider == null ? 0 : provider.delete(uri, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentProvider provider = getRealContentProvider();
        return provider == null ? 0 : provider.update(uri, values, selection, selectionArgs);
    }
}
