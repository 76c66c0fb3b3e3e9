/*
 * Stores, queries, replaces, updates and deletes event rows in the database chosen by one
 * identifier, through the greenDAO session that DatabaseManager holds for that identifier. Each
 * method fetches the session again on every call and gives up with false or null when it is
 * missing. Database exceptions are caught and printed, then reported as false or null, so callers
 * never see them thrown. Query results come back newest first by creation time.
 */
package com.taobao.message.eventengine.db;

import android.text.TextUtils;

import com.taobao.message.eventengine.db.orm.EventModel;
import com.taobao.message.eventengine.db.orm.EventModelDao;
import com.taobao.message.kit.util.MessageLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * event 操作实现
 *
 */
public class EventDaoWrapperImpl implements IEventDaoWrapper {

    /**
     * Picks which DatabaseManager instance, and so which per-identifier database, every call uses;
     * it is set once in the constructor.
     */
    private String mIdentifier;
    private String TAG = "FolderDaoWrapper";

    public EventDaoWrapperImpl(String identifier) {
        this.mIdentifier = identifier;
    }

    /**
     * Rejects a null model or one with an empty event id or event name, since both columns are NOT
     * NULL in the table.
     */
    @Override
    public boolean add(EventModel model) {
        StringBuffer checkBuffer = new StringBuffer();
        if (model == null) {
            return false;
        }
        if (TextUtils.isEmpty(model.getEventId())) {
            checkBuffer.append("eventId is null;");
        }
        if (TextUtils.isEmpty(model.getEventName())) {
            checkBuffer.append("eventId is null;");
        }

        // A non-empty buffer means a required field was missing, so nothing is written.
        if (checkBuffer.length() > 0) {
            return false;
        }

        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }

        long ret = -1;
        try {
            // A duplicate event id violates the unique index uq_event and throws, which ends up as
            // false here.
            ret = DatabaseManager.getInstance(mIdentifier).getSession().getEventModelDao().insert(model);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // insert returns the new row id; -1 means no row was written.
        return ret != -1 ;
    }

    /**
     * Inserts all models in one transaction, so a single failing row rolls back the whole batch.
     */
    @Override
    public boolean addBatch(List<EventModel> eventModelList) {
        if (eventModelList == null) {
            return false;
        }
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }
        try {
            DatabaseManager.getInstance(mIdentifier).getSession().getEventModelDao().insertInTx(eventModelList);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public List<EventModel> query(EventModel model, int limit, List<String> eventIdList) {
        // Returns null for a null model, a missing session or a failed query, but an empty list
        // when nothing matches, so callers can tell the two apart.
        List<EventModel> list = new ArrayList<>();
        StringBuffer checkBuffer = new StringBuffer();
        if (model == null) {
            return null;
        }

        if (checkBuffer.length() > 0) {
            return null;
        }
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return null;
        }
        QueryBuilder<EventModel> queryBuilder = DatabaseManager.getInstance(mIdentifier).getSession().getEventModelDao()
                .queryBuilder();
        // A non-empty event id wins over the list: model id "a" with list [b, c] matches only "a".
        // With both empty there is no where clause, so every row qualifies.
        if (!TextUtils.isEmpty(model.getEventId())) {
            queryBuilder.where(EventModelDao.Properties.EventId.eq(model.getEventId()));
        } else if (eventIdList != null && eventIdList.size() > 0){
            queryBuilder.where(EventModelDao.Properties.EventId.in(eventIdList));
        }

        // 0 means default limit; negative means no limit
        if (limit == 0){
            limit = 100;
        }
        // Worked cases: limit 0 becomes 100 and caps the result, limit 5 caps at 5, and limit -1
        // skips this call so all matching rows are returned.
        if (limit > 0){
            queryBuilder.limit(limit);
        }
        // Sorting newest first means a limit keeps the most recent rows.
        queryBuilder.orderDesc(EventModelDao.Properties.CreateTime);
        try {
            list = queryBuilder.list();
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, e.toString());
            return null;
        }
        return list;
    }

    @Override
    public boolean remove(List<String> eventIdList) { List<EventModel> list = new ArrayList<>();
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }
        QueryBuilder<EventModel> queryBuilder = DatabaseManager.getInstance(mIdentifier).getSession().getEventModelDao()
                .queryBuilder();
        // A null or empty list adds no filter, so every row in the table is loaded and deleted.
        if (eventIdList != null && eventIdList.size() > 0){
            queryBuilder.where(EventModelDao.Properties.EventId.in(eventIdList));
        }

        try {
            list = queryBuilder.list();
            // Rows are loaded first and then deleted by key inside one transaction.
            DatabaseManager.getInstance(mIdentifier).getSession().getEventModelDao().deleteInTx(list);
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, e.toString());
            return false;
        }
        return true;
    }

    @Override
    public boolean replaceBatch(List<EventModel> eventModelList) {
        if (eventModelList == null) {
            return false;
        }
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }
        try {
            // Runs as INSERT OR REPLACE in one transaction, so SQLite replaces a row whose _id or
            // unique EVENT_ID matches an incoming model instead of failing.
            DatabaseManager.getInstance(mIdentifier).getSession().getEventModelDao().insertOrReplaceInTx(eventModelList);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public boolean update(List<EventModel> eventModelList) {
        StringBuffer checkBuffer = new StringBuffer();

        if (eventModelList == null) {
            return false;
        }

        if (checkBuffer.length() > 0) {
            return false;
        }

        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }

        // Only non-null models with a non-empty event id take part in the lookup.
        List<String> eventIdList = new ArrayList<>();

        for (EventModel eventModel : eventModelList) {
            if (eventModel != null && !TextUtils.isEmpty(eventModel.getEventId())) {
                eventIdList.add(eventModel.getEventId());
            }
        }
        try {
            QueryBuilder<EventModel> queryBuilder = DatabaseManager.getInstance(mIdentifier).getSession()
                    .getEventModelDao()
                    .queryBuilder();
            // Returns false before any query when no usable id was collected.
            if (eventIdList.isEmpty()) {
                return false;
            }
            queryBuilder.where(EventModelDao.Properties.EventId.in(eventIdList));
            // Existing rows are loaded so they keep their stored _id, which updateInTx needs as
            // the key.
            List<EventModel> existingData = queryBuilder.list();
            if (existingData.size() > 0) {
                for (EventModel model : existingData) {
                    for (EventModel newEventModel : eventModelList) {
                        // Only ext and the senseable data are copied onto the stored row; its id,
                        // event name and times stay as stored. If the input holds two models with
                        // the same event id, the later one's values win because the loop
                        // overwrites.
                        if (newEventModel != null && !TextUtils.isEmpty(model.getEventId()) && TextUtils.equals(model.getEventId(), newEventModel.getEventId())) {
                            model.setExt(newEventModel.getExt());
                            model.restoreSenseableData(newEventModel.getStoreSenseableMap());
                        }
                    }
                }
                DatabaseManager.getInstance(mIdentifier).getSession().getEventModelDao().updateInTx(existingData);
                return true;
            } else {
                // False only when none of the ids exist; if some match, those rows are updated and
                // the result is true.
                return false;
            }
        } catch (Exception e) {
            // Query or update failures fall through to the final false.
            e.printStackTrace();
        }
        return false;
    }
}
