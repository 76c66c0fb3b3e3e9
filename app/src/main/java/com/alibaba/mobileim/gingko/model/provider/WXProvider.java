/*
 * Serves per-user SQLite databases through Android's ContentProvider interface, both when the
 * system creates it and when it is used directly as a plain object. initProvider builds an ordered
 * list of table DAOs and registers each table name in a UriMatcher, using the DAO's list index as
 * its match code. Every query, insert, update and delete resolves the URI to that index, takes the
 * DAO's table name, and runs against the database that initDataBase picks from the URI's last path
 * segment. Databases are opened lazily and cached per user id. Selection args and content values
 * pass through DataEncryptUtils first, and an SQLite error saying the file is encrypted or not a
 * database clears a stored encryption preference.
 */
package com.alibaba.mobileim.gingko.model.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.model.ywsqlite.IYWSQLiteDatabase;
import com.alibaba.mobileim.gingko.model.ywsqlite.IYWSQLiteDatabaseCreator;
import com.alibaba.mobileim.gingko.model.ywsqlite.YWSQLiteDatabaseCreatorFactory;
import com.alibaba.mobileim.lib.model.provider.AssociatingInputContract;
import com.alibaba.mobileim.lib.model.provider.Constract;
import com.alibaba.mobileim.lib.model.provider.ContactsConstract;
import com.alibaba.mobileim.lib.model.provider.ConversationsConstract;
import com.alibaba.mobileim.lib.model.provider.DataEncryptUtils;
import com.alibaba.mobileim.lib.model.provider.IMCursor;
import com.alibaba.mobileim.lib.model.provider.PositionConstract;
import com.alibaba.mobileim.lib.model.provider.ProviderConstract;
import com.alibaba.mobileim.lib.model.provider.SelfHelpMenuContract;
import com.alibaba.mobileim.lib.model.provider.SelfOperateMenuContract;
import com.alibaba.mobileim.lib.model.provider.TribesConstract;
import com.alibaba.mobileim.xplugin.expressionpkg.ExpressionPkgPluginCoreFactoryMgr;
import com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpressionPkgCore;
import com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpressionPkgPluginCoreFactory;
import com.alibaba.mobileim.xplugin.filetransfer.FileTransferPluginCoreFactoryMgr;
import com.alibaba.mobileim.xplugin.filetransfer.interfacex.IXFileTransferCore;
import com.alibaba.mobileim.xplugin.filetransfer.interfacex.IXFileTransferPluginCoreFactory;
import com.alibaba.wxlib.util.SimpleKVStore;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The static matcher and DAO list are shared by every instance and stay null until initProvider
 * has run, either from onCreate or from a direct call, so no CRUD method can match a URI before
 * that.
 */
public class WXProvider extends ContentProvider {

    /**
     * Schema version handed to the database creator for every per-user database opened in
     * initDataBase.
     */
    public final static int DB_VERSION = 73;

    /**
     * ContentProvider的authorities
     */
    public static Uri AUTHORITY_URI = null;
    /**
     * Match codes are indexes into sConstractDaoList, so the matcher and the list must always be
     * rebuilt together.
     */
    private static UriMatcher sUriMatcher;
    /**
     * List order defines the match codes; NO_MATCH (-1) fails the index range checks in every CRUD
     * method.
     */
    private static List<ProviderConstract.ConstractDao> sConstractDaoList;
    /**
     * Becomes true in onCreate or through setUseSystemProvider. It decides which context is used
     * and whether change notifications and cursor notification URIs are set.
     */
    private static boolean sUseProvider = false;


    /**
     * Keyed by the raw last path segment of the URI (the user id); the synchronized map plus the
     * locked re-check in initDataBase make sure only one database object is kept for each user id.
     */
    private Map<String, IYWSQLiteDatabase> mOpenHelpers = Collections.synchronizedMap(new HashMap<String, IYWSQLiteDatabase>());
    private static final String TAG = "WXProvider";

    static {
        ReportUtil.addClassCallTime(772372802);
        // Computed as soon as the class loads; if no application is available yet, the result is
        // null and initProvider fills it in later.
        AUTHORITY_URI = initAuthorityUri(SysUtil.getApplication());
    }

    public static UriMatcher getsUriMatcher() {
        return sUriMatcher;
    }

    /**
     * 是否使用了ContentProvider
     *
     * @return
     */
    public static boolean isUseSystemProvider() {
        return sUseProvider;
    }

    public static void setUseSystemProvider() {
        sUseProvider = true;
    }

    /**
     * Returns the shared list itself, which is null until initProvider runs.
     */
    public static List<ProviderConstract.ConstractDao> getConstractDaoList() {
        return sConstractDaoList;
    }


    public static Uri initAuthorityUri(Context context) {
        if (context != null) {
            String authority = context.getPackageName()
                    + ".aliwxprovider";

            AUTHORITY_URI = Uri.parse("content://" + authority);
            return AUTHORITY_URI;
        }
        return null;
    }

    /**
     * When created by the system, the framework-supplied context is used; otherwise the
     * application object from YWChannel is used, because getContext() is not set for a directly
     * constructed provider.
     */
    private Context myGetContext() {
        if (isUseSystemProvider()) {
            return getContext();
        } else {
            return YWChannel.getApplication();
        }
    }

    /**
     * Null outside system-provider mode, so every caller checks for null, or checks the flag,
     * before registering or sending notifications.
     */
    private ContentResolver myGetContentResolver() {
        if (isUseSystemProvider()) {
            return myGetContext().getContentResolver();
        }
        return null;
    }

    /**
     * The authority used for matcher patterns is always recomputed from the current context, while
     * AUTHORITY_URI is only assigned if it is still null.
     */
    public void initProvider() {
        String authority = myGetContext().getPackageName()
                + ".aliwxprovider";
        if (AUTHORITY_URI == null) {
            AUTHORITY_URI = Uri.parse("content://" + authority);
        }

        // A new list replaces the old one on each call. Each table adds its whole-table DAO and
        // then its single-row ID DAO, and inserting an entry anywhere shifts the match code of
        // every later entry.
        sConstractDaoList = new ArrayList<ProviderConstract.ConstractDao>();
        // 会话表
        sConstractDaoList.add(new ConversationsConstract.ConversationsDao());
        sConstractDaoList.add(new ConversationsConstract.ConversationsIdDao());
        /**
         * 消息表
         */
        sConstractDaoList.add(new Constract.MessagesDao());
        sConstractDaoList.add(new Constract.MessagesIdDao());
        /**
         * 位置表
         */
        sConstractDaoList.add(new PositionConstract.WXPositionDao());
        sConstractDaoList.add(new PositionConstract.WXPositionIdDao());

        /**
         * 消息云的消息
         */
        sConstractDaoList.add(new ContactsConstract.CloudMsgTimeLineDao());
        sConstractDaoList.add(new ContactsConstract.CloudMsgTimeLineIdDao());
        /**
         * 新的消息云的消息
         */
        sConstractDaoList.add(new ContactsConstract.CloudMsgNewTimeLineDao());
        sConstractDaoList.add(new ContactsConstract.CloudMsgNewTimeLineIdDao());

        /**
         * 联系人表
         */
        sConstractDaoList.add(new ContactsConstract.ContactStoreDao());
        sConstractDaoList.add(new ContactsConstract.ContactStoreIdDao());

        /**
         * 群组表
         */
        sConstractDaoList.add(new ContactsConstract.GroupsDao());
        sConstractDaoList.add(new ContactsConstract.GroupsIdDao());
        /**
         * 手机联系人
         */
        sConstractDaoList.add(new ContactsConstract.PhoneContactsDao());
        sConstractDaoList.add(new ContactsConstract.PhoneContactsIdDao());
        /**
         * 手机里的微信联系人
         */
        sConstractDaoList.add(new ContactsConstract.WXContactsDao());
        sConstractDaoList.add(new ContactsConstract.WXContactsIdDao());
        /**
         * 群消息AT提醒相关数据表
         */
        sConstractDaoList.add(new Constract.AtMessageRelatedDao());
        sConstractDaoList.add(new Constract.AtMessageRelatedIdDao());
        sConstractDaoList.add(new Constract.AtUserListDao());
        sConstractDaoList.add(new Constract.AtUserListIdDao());
        /**
         * 群及群成员表
         **/
        sConstractDaoList.add(new TribesConstract.TribesDao());
        sConstractDaoList.add(new TribesConstract.TribesIdDao());
        sConstractDaoList.add(new TribesConstract.TribeUsersDao());
        sConstractDaoList.add(new TribesConstract.TribeUsersIdDao());
        /**
         * 自助菜单数据库
         **/
        sConstractDaoList.add(new SelfHelpMenuContract.WxSelfHelpMenuDao());
        sConstractDaoList.add(new SelfHelpMenuContract.WxSelfHelpMenuIdDao());
        // 联想输入
        sConstractDaoList
                .add(new AssociatingInputContract.AssociatingInputContractDao());
        sConstractDaoList
                .add(new AssociatingInputContract.AssociatingInputContractIDDao());

        /**
         * 表情包及我的表情表
         */
        IXExpressionPkgPluginCoreFactory factory = ExpressionPkgPluginCoreFactoryMgr
                .getInstance().getPluginFactory();
        // Expression tables are registered only when the plugin factory is present; without it
        // their URIs fail to match and the CRUD methods throw IllegalArgumentException.
        if (factory != null) {
            IXExpressionPkgCore core = factory.createExpressionPkgCore();
            sConstractDaoList.add(core.getExpressionPkgUnionConstractDao());
            sConstractDaoList.add(core.getExpressionUnionConstractDao());
            sConstractDaoList.add(core.getCustomExpressionPkgDao());
            sConstractDaoList.add(core.getExpressionPkgMainDao());
            sConstractDaoList.add(core.getExpressionPkgShopDao());
            sConstractDaoList.add(core.getExpressionMainDao());
            sConstractDaoList.add(core.getExpressionShopDao());
        }

        //处理文件传输插件的数据库
        IXFileTransferPluginCoreFactory ftPluginCoreFactory = FileTransferPluginCoreFactoryMgr.getInstance().getPluginFactory();
        // The file-transfer table is registered only when that plugin factory exists, following
        // the same rule.
        if(ftPluginCoreFactory != null){
            IXFileTransferCore ftCore = ftPluginCoreFactory.createFileTransferCore();
            sConstractDaoList.add(ftCore.getFileTransferUnionConstractDao());
        }

        /*
         * 结构化日志表
         */
        sConstractDaoList.add(new Constract.MsgStructuredLogDao());
        sConstractDaoList.add(new Constract.MsgStructuredLogIdDao());


        /*
         * 自定义菜单db
         */
        sConstractDaoList.add(new SelfOperateMenuContract.SelfOperateMenuDao());
        sConstractDaoList.add(new SelfOperateMenuContract.SelfOperateMenuIdDao());

        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        for (int i = 0, len = sConstractDaoList.size(); i < len; i++) {
            ProviderConstract.ConstractDao constractDao = sConstractDaoList
                    .get(i);
            // The loop index i becomes the match code, which ties each URI pattern to the DAO at
            // that position.
            if (constractDao.isIDDao()) {
                sUriMatcher.addURI(authority, constractDao.getTableName()
                        + "/#/*", i);
            } else {
                sUriMatcher.addURI(authority, constractDao.getTableName()
                        + "/*", i);
            }

        }
    }

    @Override
    public boolean onCreate() {
        // The flag is set before initProvider so that myGetContext already returns the framework
        // context while the authority is built.
        sUseProvider = true;
        initProvider();
        return true;
    }

    /**
     * Runs the caller's SQL on the database chosen by the URI's last segment without consulting
     * the matcher, so any URI with at least one path segment works. The selection args are bound
     * as given, without going through DataEncryptUtils.
     */
    public Cursor rawQuery(Uri uri, String sql, String[] selectionArgs) {
        Cursor cursor = null;
        if (uri != null) {
            IYWSQLiteDatabase database = initDataBase(uri);
            try {
                cursor = database.rawQuery(sql, selectionArgs);
                if (myGetContentResolver() != null) {
                    cursor.setNotificationUri(myGetContentResolver(), uri);
                }
            } catch (NullPointerException e) {
                if (IMChannel.DEBUG) {
                    throw e;
                } else {
                    WxLog.e(TAG, "", e);
                }
            } catch (ArrayStoreException e) {
                if (IMChannel.DEBUG) {
                    throw e;
                } else {
                    WxLog.e(TAG, "", e);
                }
            } catch (SQLiteException e) {
                // A database that fails to open as encrypted clears the stored encryption
                // preference before the error is rethrown or logged.
                if (isEncryptError(e)) {
                    setNotEncryptFlag();
                }
                if (IMChannel.DEBUG) {
                    throw e;
                } else {
                    WxLog.e(TAG, "", e);
                }
            }

            // In release builds a failed query leaves cursor null and null is returned; otherwise
            // the cursor is wrapped together with its URI.
            return cursor != null ? new IMCursor(cursor, uri) : cursor;
        }
        return null;
    }

    /**
     * A SQLiteException is handled like everywhere else. Any other exception, including an unknown
     * URI, is logged; in debug builds it is rethrown with the URI, projection and args appended,
     * and in release builds null is returned.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        try {
            return queryImpl(uri, projection, selection, selectionArgs,
                    sortOrder);
        } catch (SQLiteException e) {
            if (isEncryptError(e)) {
                WxLog.d("WXProvider", "query: setNotEncryptFlag");
                setNotEncryptFlag();
            }
            if (IMChannel.DEBUG) {
                throw e;
            } else {
                WxLog.e(TAG, "", e);
            }
        } catch (Exception e) {
            WxLog.e(TAG, "query", e);
            if (IMChannel.DEBUG) {
                // The context string looks like " uri:<uri> projection: a bselectionArgs: x",
                // built only in debug builds.
                String msg = " uri:" + (uri == null ? "null" : uri.toString());
                msg += " projection:";
                if (projection != null) {
                    for (String str : projection) {
                        msg += " " + str;
                    }
                }
                msg += "selectionArgs:";
                if (selectionArgs != null) {
                    for (String str : selectionArgs) {
                        msg += " " + str;
                    }
                }
                throw new RuntimeException(e.getMessage() + msg, e);

            }
        }
        return null;
    }

    /**
     * The database is opened before the URI is matched, so even an unmatched URI first creates or
     * caches the database for its last segment.
     */
    private Cursor queryImpl(Uri uri, String[] projection, String selection,
                             String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        if (uri != null) {
            IYWSQLiteDatabase database = initDataBase(uri);
            int match = sUriMatcher.match(uri);
            // The lower bound rejects NO_MATCH (-1), and the upper bound guards the list lookup.
            if (match < sConstractDaoList.size() && match >= 0) {
                ProviderConstract.ConstractDao constractDao = sConstractDaoList
                        .get(match);
                // Selection args go through DataEncryptUtils together with the URI and selection,
                // and the returned array, not the caller's, is bound to the query.
                final String[] encryptArgs = DataEncryptUtils
                        .encryptSelectionArgs(uri, selection, selectionArgs);
                try {
                    cursor = database.query(constractDao.getTableName(),
                            projection, selection, encryptArgs, sortOrder);

                    // The notification URI is the caller's own URI, so observers of that URI see
                    // later notifyChange calls made by insert, bulkInsert and delete.
                    if (myGetContentResolver() != null) {
                        cursor.setNotificationUri(myGetContentResolver(), uri);
                    }
                } catch (SQLiteException e) {
                    if (isEncryptError(e)) {
                        setNotEncryptFlag();
                    }
                    if (IMChannel.DEBUG) {
                        throw e;
                    } else {
                        WxLog.e(TAG, "", e);
                    }
                } catch (NullPointerException e) {
                    if (IMChannel.DEBUG) {
                        throw e;
                    } else {
                        WxLog.e(TAG, "", e);
                    }
                } catch (ArrayStoreException e) {
                    if (IMChannel.DEBUG) {
                        throw e;
                    } else {
                        WxLog.e(TAG, "", e);
                    }
                }
            } else {
                // The message asks the developer to confirm that the manifest's provider authority
                // is the package name plus ".aliwxprovider".
                throw new IllegalArgumentException(
                        "Unknown URI "
                                + uri
                                + "  请确认androidmanifest中配置的provider是否是  应用包名.aliwxprovider");
            }

            return cursor != null ? new IMCursor(cursor, uri) : cursor;
        }

        return null;
    }

    /**
     * Returns the matched DAO's MIME type. Unlike the other methods, it opens no database.
     */
    @Override
    public String getType(Uri uri) {
        String type = null;
        int match = sUriMatcher.match(uri);
        if (match < sConstractDaoList.size() && match >= 0) {
            ProviderConstract.ConstractDao constractDao = sConstractDaoList
                    .get(match);
            type = constractDao.getType();
        } else {
            throw new IllegalArgumentException(
                    "Unknown URI "
                            + uri
                            + " 请确认androidmanifest中配置的provider是否是  应用包名.aliwxprovider");
        }
        return type;
    }

    /**
     * Any failure in insertImpl is logged; debug builds rethrow it wrapped in a RuntimeException,
     * and release builds return null.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        try {
            return insertImpl(uri, values);
        } catch (Exception e) {
            WxLog.e(TAG, "insert", e);
            if (IMChannel.DEBUG) {
                throw new RuntimeException(e);
            }
        }
        return null;
    }

    /**
     * Null values are rejected before anything else, so no database is opened for such a call.
     */
    private Uri insertImpl(Uri uri, ContentValues values) {
        if (values == null) {
            throw new IllegalArgumentException("invalid contentvalues");

        }

        IYWSQLiteDatabase database = initDataBase(uri);
        int match = sUriMatcher.match(uri);
        if (match < sConstractDaoList.size() && match >= 0) {
            // The caller's ContentValues object is passed straight to the encoder and is later
            // also stripped of "_sqlReplace", so callers should not reuse it expecting it to be
            // unchanged.
            DataEncryptUtils.dynamicEncodeContentValues(uri, values);
            ProviderConstract.ConstractDao constractDao = sConstractDaoList
                    .get(match);
            String tableName = constractDao.getTableName();
            Uri contentUri = constractDao.getContentUri();
            long id = -1;
            boolean replace = false;
            // "_sqlReplace" is a control key, not a column, and is removed before the write. True
            // makes the row use replace; false or absent makes it use insertOrThrow.
            if (values.containsKey("_sqlReplace")) {
                replace = values.getAsBoolean("_sqlReplace");
                values.remove("_sqlReplace");
            }
            if (replace) {
                id = database.replace(tableName, null, values);
            } else {
                try {
                    id = database.insertOrThrow(tableName, null, values);
                } catch (SQLiteConstraintException e) {
                    if (IMChannel.DEBUG) {
                        e.printStackTrace();
                    }
                } catch (SQLiteException e) {
                    if (isEncryptError(e)) {
                        setNotEncryptFlag();
                    }

                    if (IMChannel.DEBUG) {
                        throw e;
                    } else {
                        WxLog.e(TAG, "", e);
                    }
                }
            }

            // Row ids start at 1 and -1 marks failure, so only real rows produce the DAO's content
            // URI with the id appended; for id 7 that URI ends in "/7".
            if (id > 0) {
                Uri insertUri = ContentUris.withAppendedId(contentUri, id);

                if (isUseSystemProvider()) {
                    myGetContentResolver().notifyChange(insertUri, null);
                }

                return insertUri;
            }

        } else {
            throw new IllegalArgumentException(
                    "Unknown URI "
                            + uri
                            + "  请确认androidmanifest中配置的provider是否是  应用包名.aliwxprovider");
        }
        return null;
    }

    /**
     * Any failure is swallowed and 0 is returned. With SysUtil.isDebug() it is rethrown as a
     * RuntimeException that carries only the original message.
     */
    @Override
    public int delete(Uri uri, String where, String[] selectionArgs) {
        try {
            return deleteImpl(uri, where, selectionArgs);
        } catch (Exception e) {
            if (SysUtil.isDebug()) {
                throw new RuntimeException(e.getMessage());
            }
        }
        return 0;
    }

    private int deleteImpl(Uri uri, String where, String[] whereArgs) {
        int result = 0;
        IYWSQLiteDatabase database = initDataBase(uri);
        int match = sUriMatcher.match(uri);
        if (match < sConstractDaoList.size() && match >= 0) {
            // Args are transformed against the caller's original where clause before the _id
            // condition is added. That condition is inlined rather than bound, so the positions of
            // the args stay the same.
            final String[] encryptArgs = DataEncryptUtils
                    .encryptSelectionArgs(uri, where, whereArgs);
            ProviderConstract.ConstractDao constractDao = sConstractDaoList
                    .get(match);
            String tableName = constractDao.getTableName();
            // For an ID URI the second path segment is the row id: T/42/u1 with where "a=? OR b=?"
            // becomes "_id=42 AND (a=? OR b=?)". The parentheses keep the caller's OR from
            // widening the delete beyond row 42.
            if (constractDao.isIDDao()) {
                List<String> pathSegments = uri.getPathSegments();
                long id = Long.parseLong(pathSegments.get(1));
                String condition = "_id=" + id;
                if (!TextUtils.isEmpty(where)) {
                    condition += " AND (" + where + ")";
                }
                where = condition;
            }

            result = database.delete(tableName, where, encryptArgs);
        } else {
            throw new IllegalArgumentException(
                    "Unknown URI "
                            + uri
                            + " 请确认androidmanifest中配置的provider是否是  应用包名.aliwxprovider");
        }

        // In system-provider mode the caller's URI is notified after every matched delete, even
        // one that removed zero rows.
        if (isUseSystemProvider()) {
            myGetContentResolver().notifyChange(uri, null);
        }
        return result;
    }

    /**
     * SQLiteException must be caught before its superclass SQLException or the code would not
     * compile. Only these three exception types are handled, and each returns 0 in release builds.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        try {
            return updateImpl(uri, values, selection, selectionArgs);
        } catch (SQLiteException e) {
            if (isEncryptError(e)) {
                setNotEncryptFlag();
            }

            if (IMChannel.DEBUG) {
                throw e;
            } else {
                WxLog.e(TAG, "", e);
            }
        } catch (IllegalArgumentException e) {
            if (IMChannel.DEBUG) {
                throw e;
            }
        } catch (SQLException e) {
            if (IMChannel.DEBUG) {
                throw e;
            }
        }
        return 0;
    }

    /**
     * Behaves like deleteImpl: the args are transformed first, the values are encoded in place,
     * and ID URIs are restricted to their row.
     */
    private int updateImpl(Uri uri, ContentValues values, String selection,
                           String[] selectionArgs) {
        int result = 0;
        IYWSQLiteDatabase database = initDataBase(uri);
        int match = sUriMatcher.match(uri);

        if (match < sConstractDaoList.size() && match >= 0) {
            final String[] encryptArgs = DataEncryptUtils
                    .encryptSelectionArgs(uri, selection, selectionArgs);
            DataEncryptUtils.dynamicEncodeContentValues(uri, values);
            ProviderConstract.ConstractDao constractDao = sConstractDaoList
                    .get(match);
            String tableName = constractDao.getTableName();

            // The row id comes from the second path segment, which the matcher guarantees is
            // numeric, so parseLong cannot fail for a matched ID URI.
            if (constractDao.isIDDao()) {
                List<String> pathSegments = uri.getPathSegments();
                long id = Long.parseLong(pathSegments.get(1));
                String condition = "_id=" + id;
                if (!TextUtils.isEmpty(selection)) {
                    condition += " AND (" + selection + ")";
                }
                selection = condition;
            }

            result = database.update(tableName, values, selection, encryptArgs);
        } else {
            throw new IllegalArgumentException(
                    "Unknown URI "
                            + uri
                            + "  请确认androidmanifest中配置的provider是否是  应用包名.aliwxprovider");
        }


        return result;
    }

    /**
     * Batch form: each ContentValues is applied with the same selection and its own args array
     * taken from the same position in selectionArgs.
     */
    public int update(Uri uri, ContentValues[] valuesList, String selection,
                      List<String[]> selectionArgs) {
        try {
            return bulkUpdateImpl(uri, valuesList, selection, selectionArgs);
        } catch (SQLiteException e) {
            if (isEncryptError(e)) {
                setNotEncryptFlag();
            }
            if (IMChannel.DEBUG) {
                throw e;
            } else {
                WxLog.e(TAG, "", e);
            }
        } catch (IllegalArgumentException e) {
            if (IMChannel.DEBUG) {
                throw e;
            }
        } catch (SQLException e) {
            if (IMChannel.DEBUG) {
                throw e;
            }
        }
        return 0;
    }

    /**
     * A null array throws, and an empty array returns -1 without opening any database.
     * selectionArgs must have at least as many entries as valuesList, or the list lookup throws
     * inside the transaction and nothing is committed.
     */
    private int bulkUpdateImpl(Uri uri, ContentValues[] valuesList,
                               String selection, List<String[]> selectionArgs) {
        int result = 0;
        if (valuesList == null) {
            throw new IllegalArgumentException("invalid values");
        }
        if (valuesList.length == 0) {
            return -1;
        }
        IYWSQLiteDatabase database = initDataBase(uri);
        int match = sUriMatcher.match(uri);

        if (match < sConstractDaoList.size() && match >= 0) {
            ProviderConstract.ConstractDao constractDao = sConstractDaoList
                    .get(match);
            String tableName = constractDao.getTableName();

            if (constractDao.isIDDao()) {
                List<String> pathSegments = uri.getPathSegments();
                long id = Long.parseLong(pathSegments.get(1));
                String condition = "_id=" + id;
                if (!TextUtils.isEmpty(selection)) {
                    condition += " AND (" + selection + ")";
                }
                selection = condition;
            }

            // All updates share one transaction. Any exception before setTransactionSuccessful
            // makes endTransaction roll back every update in the batch.
            try {
                database.beginTransaction();
                int argPos = 0;
                for (ContentValues values : valuesList) {
                    String[] selectionArg = selectionArgs.get(argPos);
                    final String[] encryptArgs = DataEncryptUtils
                            .encryptSelectionArgs(uri, selection, selectionArg);
                    DataEncryptUtils.dynamicEncodeContentValues(uri, values);
                    // Result is the sum of affected rows: three values that each match one row
                    // give 3.
                    result += database.update(tableName, values, selection,
                            encryptArgs);
                    argPos++;
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }

        } else {
            throw new IllegalArgumentException(
                    "Unknown URI "
                            + uri
                            + "  请确认androidmanifest中配置的provider是否是  应用包名.aliwxprovider");
        }

        return result;

    }

    /**
     * Picks the per-user database from the last path segment, which is u1 for T/42/u1, opens it on
     * first use, and caches it under the raw segment.
     */
    private IYWSQLiteDatabase initDataBase(Uri uri) {
        List<String> pathSegments = uri.getPathSegments();
        // A URI with no path has no user id, so it is rejected before any lookup.
        if (pathSegments.size() <= 0) {
            throw new IllegalArgumentException("userid invalid");
        }

        // 最后一段路径为用户id，每个用户对应一个数据库
        String uid = pathSegments.get(pathSegments.size() - 1);
        IYWSQLiteDatabase myopenHelp = mOpenHelpers.get(uid);
        if (myopenHelp == null) {
            synchronized (mOpenHelpers) {
                myopenHelp = mOpenHelpers.get(uid);
                if (myopenHelp == null) {
                    String md5uid = WXUtil.getMD5Value(uid);
                    if (IMChannel.getAppId() == 2) {
                        md5uid = md5uid + "wx4";
                    } else if (IMChannel.getAppId() != 1) {
                        if(!DataEncryptUtils.isEnableEncrypt()) {
                            md5uid = md5uid + "0";
                        }
                    }
                    IYWSQLiteDatabaseCreator creator = YWSQLiteDatabaseCreatorFactory.getInstance()
                            .getYWSQLiteDatabaseCreator();
                    // On first use a default DatabaseCreator is installed. A creator of another
                    // type set earlier turns encryption off before the database is created.
                    if (creator == null) {
                        YWSQLiteDatabaseCreatorFactory.getInstance()
                                .setYWSQLiteDatabaseCreator(new DatabaseCreator());
                        creator = YWSQLiteDatabaseCreatorFactory.getInstance()
                                .getYWSQLiteDatabaseCreator();
                    } else if (!(creator instanceof DatabaseCreator)) {
                        // 自定义DBCreator，这里统一不加密
                        DataEncryptUtils.setNoEncryptFlag();
                    }

                    myopenHelp = creator.createYWSQLiteDatabase(
                            myGetContext(), md5uid, DB_VERSION, new DatabaseCreateNotify());

                    // The put happens inside the lock, so a second thread waiting for the same
                    // user id finds this instance on its re-check instead of opening another
                    // database.
                    mOpenHelpers.put(uid, myopenHelp);
                }
            }
        }
        return myopenHelp;
    }

    /**
     * SQLiteException follows the usual encrypt-flag and debug-rethrow handling. Any other
     * exception is only logged, even in debug builds, and the method returns 0.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        try {
            return bulkInsertImpl(uri, values);
        } catch (SQLiteException e) {
            if (isEncryptError(e)) {
                setNotEncryptFlag();
            }
            if (IMChannel.DEBUG) {
                throw e;
            } else {
                WxLog.e(TAG, "", e);
            }
        } catch (Exception e) {
            WxLog.e(TAG, "bulkInsert exception", e);
        }
        return 0;
    }

    /**
     * A null array throws, and an empty array returns -1 before any database is opened.
     */
    private int bulkInsertImpl(Uri uri, ContentValues[] values) {

        if (values == null) {
            throw new IllegalArgumentException("invalid values");
        }

        if (values.length == 0) {
            return -1;
        }
        boolean replace = false;
        // Every value loses its "_sqlReplace" key, and the last value that carries one sets the
        // mode for all rows: flags [true, absent, false] give false, so every row uses
        // insertOrThrow.
        for (ContentValues contentValues : values) {
            if (contentValues.containsKey("_sqlReplace")) {
                replace = contentValues.getAsBoolean("_sqlReplace");
                contentValues.remove("_sqlReplace");
            }
        }
        IYWSQLiteDatabase database = initDataBase(uri);
        int match = sUriMatcher.match(uri);

        if (match < sConstractDaoList.size() && match >= 0) {
            ProviderConstract.ConstractDao constractDao = sConstractDaoList
                    .get(match);
            String tableName = constractDao.getTableName();
            Uri contentUri = constractDao.getContentUri();
            // Fetched once for the whole batch; it stays null outside system-provider mode, and
            // then no per-row notification is sent.
            ContentResolver contentResolver = null;
            if (isUseSystemProvider()) {
                contentResolver = myGetContentResolver();
            }
            int insertCount = 0;
            // Constraint failures on single rows are only logged, so the remaining rows still
            // commit. Other SQLite errors abort and roll back the batch in debug builds, but in
            // release builds they are logged and the loop goes on.
            try {
                database.beginTransaction();
                for (ContentValues value : values) {
                    long returnValue = -1;
                    DataEncryptUtils.dynamicEncodeContentValues(uri, value);
                    if (replace) {
                        returnValue = database.replace(tableName, null, value);
                    } else {
                        try {
                            returnValue = database.insertOrThrow(tableName, null,
                                    value);
                        } catch (SQLiteConstraintException e) {
                            WxLog.e(TAG, "insertOrThrow", e);
                        } catch (SQLiteException e) {
                            if (isEncryptError(e)) {
                                setNotEncryptFlag();
                            }
                            if (IMChannel.DEBUG) {
                                throw e;
                            } else {
                                WxLog.e(TAG, "", e);
                            }
                        }
                    }

                    // Only rows that got a positive id are counted and notified: five values with
                    // one duplicate return 4, not 5.
                    if (returnValue > 0) {
                        if (contentResolver != null) {
                            Uri insertUri = ContentUris.withAppendedId(contentUri,
                                    returnValue);

                            contentResolver.notifyChange(insertUri, null);
                        }
                        insertCount++;
                    }

                }
                database.setTransactionSuccessful();
            } finally {

                database.endTransaction();
            }
            return insertCount;
        } else {
            throw new IllegalArgumentException(
                    "Unknown URI "
                            + uri
                            + " 请确认androidmanifest中配置的provider是否是  应用包名.aliwxprovider");
        }

    }

    /**
     * Recognises the encryption mismatch by searching the message text, so an exception with a
     * null message never counts.
     */
    private static boolean isEncryptError(Exception e) {
        if (e == null || e.getMessage() == null) {
            return false;
        }
        return e.getMessage().indexOf(
                "file is encrypted or is not a database") != -1;
    }

    /**
     * Writes false to the "dbEncryptFlag" preference, which shouldEncrypt reads back.
     */
    private static void setNotEncryptFlag() {
        // 置不加密标志位
        SimpleKVStore.setBooleanPrefs("dbEncryptFlag", false);
    }

    /**
     * Encryption is assumed when the preference has never been written.
     */
    private static boolean shouldEncrypt() {
        // 默认加密
        return SimpleKVStore.getBooleanPrefs("dbEncryptFlag", true);
    }


}
