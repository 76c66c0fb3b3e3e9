/*
 * Stores and reads folder rows for one identifier through that identifier's DatabaseManager
 * session. Every method first checks that a session exists and returns false or null when it does
 * not. Writes are passed to the greenDAO FolderModelDao. Update reloads the stored rows by
 * folderId and copies the incoming data into them before writing.
 */
package com.taobao.message.tree.db;

import android.text.TextUtils;

import com.taobao.message.tree.db.orm.FolderModel;
import com.taobao.message.tree.db.orm.FolderModelDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class FolderDaoWrapperImpl implements IFolderDaoWrapper {

    private String TAG = "FolderDaoWrapper";
    private String mIdentifier;
    /**
     * Only the identifier is kept. The manager and session are looked up again on every call.
     */
    public FolderDaoWrapperImpl(String identifier) {
        mIdentifier = identifier;
    }

    @Override
    public boolean add(FolderModel folder) {
        // Collects validation messages. Any message rejects the folder, and the text itself is
        // never returned.
        StringBuffer stringBuffer = new StringBuffer();
        if (folder ==null ){
            return false;
        }
        if (TextUtils.isEmpty(folder.getFolderId())){
            stringBuffer.append("folderId is null;");
        }
        if (stringBuffer.length() > 0) {
            return false;
        }
        // getSession may have opened the database as a side effect. A null result means opening
        // failed.
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }

        long result = -1;
        try {
            // FOLDER_ID has a unique index, so inserting a folderId that is already stored throws
            // and the method returns false.
            result = DatabaseManager.getInstance(mIdentifier).getSession().getFolderModelDao().insert(folder);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // insert returns the new row id, which is never -1 once the call has completed, so
        // reaching this line normally yields true.
        return result != -1? true: false;
    }

    /**
     * Inserts all models in one transaction, so one duplicate folderId fails the whole batch. An
     * empty list returns true.
     */
    @Override
    public boolean addBatch(List<FolderModel> models) {
        if (models == null) {
            return false;
        }
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }

        try {
            DatabaseManager.getInstance(mIdentifier).getSession().getFolderModelDao().insertInTx(models);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A non-empty folderId in the selector takes precedence over the id list. With neither, every
     * row matches, subject to the limit.
     */
    @Override
    public List<FolderModel> query(FolderModel conversationSelector, int limit, List<String> list) {
        List<FolderModel> conversationModelList = new ArrayList<>();
        StringBuffer stringBuffer = new StringBuffer();
        if (conversationSelector == null) {
            return null;
        }
        if (stringBuffer.length() > 0) {
            return null;
        }
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return null;
        }

        QueryBuilder<FolderModel> qb = DatabaseManager.getInstance(mIdentifier).getSession().getFolderModelDao().queryBuilder();
        if (!TextUtils.isEmpty(conversationSelector.getFolderId())) {
            qb.where(FolderModelDao.Properties.FolderId.eq(conversationSelector.getFolderId()));
        } else if (list != null && list.size()>0){
            qb.where(FolderModelDao.Properties.FolderId.in(list));
        }

        // A limit of 0 becomes 100. A negative limit adds no LIMIT clause, so all matches are
        // returned.
        if (limit ==0){
            limit = 100;
        }
        if(limit > 0) {
            qb.limit(limit);
        }

        try {
            // A query failure is swallowed and the empty list created above is returned. Null is
            // returned only for a null selector or a missing session.
            conversationModelList = qb.list();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return conversationModelList;
    }

    /**
     * Uses INSERT OR REPLACE, so a row whose _id or FOLDER_ID conflicts is replaced. An empty list
     * returns true.
     */
    @Override
    public boolean replaceBatch(List<FolderModel> list) {
        if (list == null) {
            return false;
        }
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }

        try {
            DatabaseManager.getInstance(mIdentifier).getSession().getFolderModelDao().insertOrReplaceInTx(list);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Updates only folders that already exist. For example, if models carry ids A and B but only A
     * is stored, A is rewritten and the result is true. Null models and models with empty
     * folderIds are ignored.
     */
    @Override
    public boolean update(List<FolderModel> models) {
        StringBuffer stringBuffer = new StringBuffer();
        if (models == null) {
            return false;
        }
        if (stringBuffer.length() > 0) {
            return false;
        }
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }

        List<String> folderIds = new ArrayList<>();
        for (FolderModel model : models){
            if (model != null && !TextUtils.isEmpty(model.getFolderId())){
                folderIds.add(model.getFolderId());
            }
        }
        try {
            QueryBuilder<FolderModel> qb = DatabaseManager.getInstance(mIdentifier).getSession().getFolderModelDao().queryBuilder();
            // Returns false when no usable folderId remains, before any query runs.
            if (folderIds.isEmpty()){
                return false;
            }
            qb.where(FolderModelDao.Properties.FolderId.in(folderIds));
            List<FolderModel> stored = qb.list();
            if (stored.size() > 0){
                for (FolderModel oneStored : stored){
                    for (FolderModel oneSetter : models){
                        // Every matching setter is applied in list order, so when two models share
                        // a folderId the later one's data wins.
                        if (oneSetter != null && !TextUtils.isEmpty(oneStored.getFolderId()) && TextUtils.equals(oneStored.getFolderId(),oneSetter.getFolderId())){
                            oneStored.setData(oneSetter.getData());
                            // Hands the caller's recorded change map to the stored entity's
                            // restoreSenseableData.
                            oneStored.restoreSenseableData(oneSetter.getStoreSenseableMap());
                        }

                    }

                }
                // Writes all reloaded rows in one transaction, keyed by their stored _id.
                DatabaseManager.getInstance(mIdentifier).getSession().getFolderModelDao().updateInTx(stored);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception, which is printed and reported as false.
        return false;
    }


}
