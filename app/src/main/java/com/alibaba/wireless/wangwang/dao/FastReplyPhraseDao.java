/*
 * Stores and reads quick-reply phrases through the inherited BaseDao helpers, mapping each
 * FastReplyPhraseModel to the phraseId and phraseContent columns at the WXFastReplyPhraseConstruct
 * provider URI. One shared instance is made by getInstance and dropped by destory. Both are static
 * synchronized, so they cannot interleave. Reads are rebuilt by createModel, writes are built by
 * createContentValues, and deletes match on phraseId.
 */
package com.alibaba.wireless.wangwang.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.alibaba.wireless.wangwang.db.WXFastReplyPhraseConstruct;
import com.alibaba.wireless.wangwang.model.FastReplyPhraseModel;

import java.util.List;

public class FastReplyPhraseDao extends BaseDao<FastReplyPhraseModel> {
    protected static final String TAG = "FastReplyPhraseDao";
    private static final String selectionSqlphraseKeyId = "_id=? ";
    private static final String selectionSqlphraseId = "phraseId=? ";
    private static FastReplyPhraseDao sFastReplyPhraseDao;

    protected FastReplyPhraseDao(ContentResolver resolver, String loginId) {
        super(resolver, loginId);
    }

    /**
     * The first call builds the instance. Later calls reuse it and hand the new resolver and login
     * id to initDAO, so callers with a different login share the same object.
     */
    public static final synchronized FastReplyPhraseDao getInstance(ContentResolver resolver,
                                                                    String loginId) {
        if (sFastReplyPhraseDao == null) {
            sFastReplyPhraseDao = new FastReplyPhraseDao(resolver, loginId);
        } else {
            sFastReplyPhraseDao.initDAO(resolver, loginId);
        }
        return sFastReplyPhraseDao;
    }

    public synchronized Uri insertFastReplayPhrase(FastReplyPhraseModel fastReplyPhrase) {
        if (fastReplyPhrase == null) {
            return null;
        }
        return insert(fastReplyPhrase);
    }

    /**
     * Returns -1 for null or empty input without calling batchInsert; otherwise it returns what
     * batchInsert reports for the whole list.
     */
    public int batchInsertFastReplayPhrase(List<FastReplyPhraseModel> fastReplyPhraseModels) {
        if (fastReplyPhraseModels == null || fastReplyPhraseModels.size() <= 0) {
            return -1;
        }
        return batchInsert(fastReplyPhraseModels);
    }

    public synchronized List<FastReplyPhraseModel> queryAllPhraseList() {
        return queryList(null, null, null, null);
    }

    /**
     * Deletes by the model's phraseId through the phraseId=? clause. The model must be non-null,
     * since its id is read before anything else.
     */
    public int deleteFastReplyPhrasebyIndex(FastReplyPhraseModel fastReplyPhrase) {
        int delRet;
        String uId = fastReplyPhrase.getPhraseId();
        String[] selectionArgs = new String[] {
            uId
        };
        delRet = delete(selectionSqlphraseId, selectionArgs);
        return delRet;
    }

    @Override
    protected Uri getBaseUri() {
        return WXFastReplyPhraseConstruct.FastReplyPhrase.CONTENT_URI;
    }

    /**
     * The database name is the login id held by the base class, so each login id gets its own
     * name.
     */
    @Override
    protected String getDBName() {
        return mLoginId;
    }

    /**
     * Columns are looked up by name, so the cursor must include phraseId and phraseContent.
     */
    @Override
    protected FastReplyPhraseModel createModel(Cursor cursor) {
        FastReplyPhraseModel fastReply = new FastReplyPhraseModel();
        fastReply.setPhraseId(cursor.getString(cursor.getColumnIndex("phraseId")));
        fastReply.setPhraseContent(
            cursor.getString(cursor.getColumnIndex("phraseContent")));
        return fastReply;
    }

    @Override
    protected ContentValues createContentValues(FastReplyPhraseModel model) {
        FastReplyPhraseModel fastReply = model;
        ContentValues values = new ContentValues();
        values.put("phraseId", fastReply.getPhraseId());
        values.put("phraseContent", fastReply.getPhraseContent());
        return values;
    }

    public static synchronized void destory() {
        if (sFastReplyPhraseDao != null) {
            sFastReplyPhraseDao.destroy();
        }
        sFastReplyPhraseDao = null;
    }

}
