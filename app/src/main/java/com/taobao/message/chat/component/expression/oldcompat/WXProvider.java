/*
 * Wraps per-user SQLite databases in a content provider class. The standard query, insert, update,
 * delete and getType methods return fixed null, zero or empty results. Real access goes through
 * rawQuery, which picks a database by the URI's last path segment. initDataBase opens and caches
 * one database per user id, named from that id's MD5, through a creator taken from a shared
 * factory. Static state records whether the system created this provider; that flag decides
 * whether the provider's own context and content resolver or the application from Env are used.
 * closeDB uses the same cache lookup.
 */
package com.taobao.message.chat.component.expression.oldcompat;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.chat.component.expression.oldwangxin.olddb.DataEncryptUtils;
import com.taobao.message.chat.component.expression.oldwangxin.olddb.DatabaseCreateNotify;
import com.taobao.message.chat.component.expression.oldwangxin.olddb.DatabaseCreator;
import com.taobao.message.chat.component.expression.oldwangxin.olddb.IYWSQLiteDatabase;
import com.taobao.message.chat.component.expression.oldwangxin.olddb.IYWSQLiteDatabaseCreator;
import com.taobao.message.chat.component.expression.oldwangxin.olddb.YWSQLiteDatabaseCreatorFactory;
import com.taobao.message.datasdk.ext.wx.log.WxLog;
import com.taobao.message.datasdk.ext.wx.utils.WXUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXProvider extends ContentProvider {

    public static Uri AUTHORITY_URI;
    /**
     * Version handed to the database creator for every database this provider opens.
     */
    public static final int DB_VERSION = 75;

    /**
     * Holds one open database per user id, filled lazily by initDataBase; inserts happen while
     * holding the map's own lock.
     */
    private Map<String /** userid*/, IYWSQLiteDatabase> mOpenHelpers = new HashMap<String, IYWSQLiteDatabase>();
    /**
     * initProvider creates it with NO_MATCH as the root code and adds no paths to it.
     */
    private static UriMatcher sUriMatcher;

    /**
     * Becomes true once the system instantiates the provider and calls onCreate; while false, the
     * context comes from Env and no content resolver is used.
     */
    private static boolean sUseProvider = false;

    public static UriMatcher getsUriMatcher() {
        return sUriMatcher;
    }

    public static boolean isUseSystemProvider() {
        return sUseProvider;
    }

    public static void setUseSystemProvider() {
        WXProvider.sUseProvider = true;
    }

    /**
     * A null context returns null and leaves AUTHORITY_URI as it was.
     */
    public static Uri initAuthorityUri(Context context) {
        if (context != null) {
            String authorities = context.getPackageName() + ".aliwxprovider";
            AUTHORITY_URI = Uri.parse("content://" + authorities);
            return AUTHORITY_URI;
        }
        return null;
    }

    private Context myGetContext() {
        if (isUseSystemProvider()) {
            return getContext();
        }
        return Env.getApplication();
    }

    /**
     * Returns null unless the system created the provider, and in that case rawQuery skips setting
     * a notification URI.
     */
    private ContentResolver myGetContentResolver() {
        if (isUseSystemProvider()) {
            return myGetContext().getContentResolver();
        }
        return null;
    }


    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "";
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    /**
     * The user id is the URI's last path segment, and a URI with no segments throws
     * IllegalArgumentException from initDataBase, which is not caught here. NullPointerException,
     * ArrayStoreException and SQLiteException are rethrown in debug builds; in release builds they
     * are logged, and whatever cursor was obtained, possibly null, is returned.
     */
    public Cursor rawQuery(Uri uri, String sql, String[] args) {
        if (uri == null) {
            return null;
        }
        IYWSQLiteDatabase database = initDataBase(uri);
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, args);
            // Registers the cursor to watch the URI, so content change notifications for it reach
            // the cursor's observers.
            if (myGetContentResolver() != null) {
                cursor.setNotificationUri(myGetContentResolver(),
                        uri);
            }
        } catch (NullPointerException e) {
            if (Env.isDebug()) {
                throw e;
            }
            WxLog.e("WXProvider", "", e);
        } catch (ArrayStoreException e) {
            if (Env.isDebug()) {
                throw e;
            }
            WxLog.e("WXProvider", "", e);
        } catch (SQLiteException e) {
            isEncryptError(e);
            if (Env.isDebug()) {
                throw e;
            }
            WxLog.e("WXProvider", "", e);
        }
        return cursor;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable final ContentValues values, @Nullable final String selection, @Nullable final String[] selectionArgs) {
        return 0;
    }


    public void initProvider() {
        // The authority is built from the package name of whichever context myGetContext picks.
        String AUTHORITIES = myGetContext().getPackageName() + ".aliwxprovider";
        if (null == AUTHORITY_URI) {
            AUTHORITY_URI = Uri.parse("content://" + AUTHORITIES);
        }
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    }

    @Override
    public boolean onCreate() {
        // The flag is set before initProvider so that myGetContext returns this provider's own
        // context.
        setUseSystemProvider();
        initProvider();
        return true;
    }

    private IYWSQLiteDatabase initDataBase(Uri uri) {
        List<String> paths = uri.getPathSegments();
        if(paths.size() > 0) {
            String uId = paths.get(paths.size() - 1);
            IYWSQLiteDatabase db = mOpenHelpers.get(uId);
            if (null == db) {
                synchronized (mOpenHelpers) {
                    // The second lookup under the lock stops two callers that both missed the
                    // cache from each creating a database for the same id.
                    db = mOpenHelpers.get(uId);
                    if (null == db) {
                        String filename = WXUtil.getMD5Value(uId);
                        if (!DataEncryptUtils.isEnableEncrypt()) {
                            filename = filename + "0";
                        }
                        IYWSQLiteDatabaseCreator databaseCreator = YWSQLiteDatabaseCreatorFactory.getInstance().getYWSQLiteDatabaseCreator();
                        // With no creator registered, a default DatabaseCreator is installed in
                        // the factory and read back, so later lookups reuse it.
                        if (null == databaseCreator) {
                            YWSQLiteDatabaseCreatorFactory.getInstance().setYWSQLiteDatabaseCreator(new DatabaseCreator());
                            databaseCreator = YWSQLiteDatabaseCreatorFactory.getInstance().getYWSQLiteDatabaseCreator();
                        } else if (!(databaseCreator instanceof DatabaseCreator)) {
                            //当使用外部的数据库管理器时，不再对数据库进行加密
                            DataEncryptUtils.setNoEncryptFlag();
                        }
                        db = databaseCreator.createYWSQLiteDatabase(myGetContext(), filename, DB_VERSION, new DatabaseCreateNotify());
                        mOpenHelpers.put(uId, db);
                    }
                }
            }
            return db;
        }
        else {
            // A URI with no path segments carries no user id.
            throw new IllegalArgumentException("userid invalid");
        }
    }

    /**
     * Matches the SQLite error text for a file that is encrypted or is not a database; a null
     * exception or a null message gives false.
     */
    private static boolean isEncryptError(Exception e) {
        if (e == null) {
            return false;
        }
        String message = e.getMessage();
        if (message != null && message.contains("file is encrypted or is not a database")) {
            return true;
        }
        return false;
    }

    /**
     * 关闭uri对应的db
     */
    public void closeDB(Uri uri){
        // The database is fetched through initDataBase, so a user with no cached database gets one
        // opened first and then closed. Lookup failures, such as an empty path, are logged and end
        // the call without error.
        IYWSQLiteDatabase db;
        try {
            db = initDataBase(uri);
        }catch (Throwable e){
            MessageLog.e("WXProvider", e);
            return;
        }
        if (db == null)
            return;
        db.closeDB();
    }
}
