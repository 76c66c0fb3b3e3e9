/*
 * Keeps node run records in the config.db SQLite database through a greenDAO session that one
 * shared instance opens on first use. insertORUpdate is the write path: a record with no id, or
 * with an id not yet stored, is inserted with its status forced to NODE_START, while a stored
 * record only takes over the new status. Every data method is synchronized on the instance, so
 * calls from different threads run one at a time.
 */
package com.alibaba.wireless.compute.runtime.data;

import android.database.sqlite.SQLiteDatabase;

import com.alibaba.wireless.compute.config.database.greenDao.DaoMaster;
import com.alibaba.wireless.compute.config.database.greenDao.DaoSession;
import com.alibaba.wireless.compute.config.database.greenDao.NodeDataDao;
import com.alibaba.wireless.util.AppUtil;

import java.util.List;

public class NodeDaoDataOperator {

    public static String NODE_END = "end";
    public static String NODE_RUNNING = "runnning";
    public static String NODE_START = "start";
    private DaoSession daoSession;
    public NodeDataDao mDataDao;
    private String DBName = "config.db";

    private static NodeDaoDataOperator INSTANCE;

    /**
     * Created lazily under the class lock, so the constructor, which opens the database, runs only
     * once.
     */
    public static synchronized NodeDaoDataOperator getInstance(){
        if(INSTANCE == null) {
            INSTANCE = new NodeDaoDataOperator();
        }
        return INSTANCE;
    }

    private NodeDaoDataOperator() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(AppUtil.getApplication(), DBName, null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        mDataDao = daoSession.getNodeDataDao();
    }


    //For Debug
    public void deleteAllDebugData(){

    }

    public synchronized long insertORUpdate(NodeData data){
        if(data.getId() == null){
            data.setNodeStatus(NODE_START);
            return mDataDao.insert(data);
        }else{
            // Id is the key, so unique() yields the one stored row or null.
            NodeData queryData = mDataDao.queryBuilder().where(NodeDataDao.Properties.Id.eq(data.getId())).build().unique();
            if(queryData != null){
                // The stored row is kept and only its status may change, and only when the node
                // IDs match; insertOrReplace returns its row id.
                NodeData nodeData = NodeDataUtil.changeNodeDataStatus(data, queryData);
                return mDataDao.insertOrReplace(nodeData);
            }else{
                data.setNodeStatus(NODE_START);
                return mDataDao.insert(data);
            }
        }
    }

    public synchronized List<NodeData> getAll(String userId){
        return mDataDao.queryBuilder().where(NodeDataDao.Properties.UserID.eq(userId)).orderAsc(NodeDataDao.Properties.Id).list();
    }

    public synchronized void clearAllData(){
        mDataDao.deleteAll();
    }

    public synchronized void delete(NodeData data){
        mDataDao.delete(data);
    }
}
