/*
 * Keeps a pool of open DBHandler connections to one database file in a LinkedBlockingQueue and
 * exposes it as a Queue, so callers borrow a handler with poll and give it back with offer. create
 * opens the first connection, which runs the caller's upgrade callback, and then points SQLite
 * temporary files at the database's directory. setDbConnectionCount grows or shrinks the pool
 * later, adjusting currentDbConnectionCount only by the handlers actually opened or closed.
 * attachOrDetach runs one task on each pooled handler in turn.
 */
package com.taobao.android.alivfsdb;

import com.taobao.android.cipherdb.CipherDBUpdateResult;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class DBConnectionPool implements Queue<DBHandler> {
    private LinkedBlockingQueue<DBHandler> dbHandlerQueue = null;
    /**
     * Counts the connections this pool has opened, including handlers currently borrowed out of
     * the queue, so it can differ from size().
     */
    private int currentDbConnectionCount = 0;
    public DBHandler transactionHandler;
    private String dbPath;
    private String dbKey;
    private int  dbVersion;

    private DBConnectionPool() {
        this.dbHandlerQueue = new LinkedBlockingQueue<DBHandler>();
    }

    public static DBConnectionPool create(DBHandler.IDBHandlerUpgradeCallback callback, String dbPath, int version, String key)
            throws AliDBException {
        DBConnectionPool connectionPool = new DBConnectionPool();
        connectionPool.initDBConnections(callback, dbPath, version, key);
        return connectionPool;
    }

    private void setTempStoreDir(String dbPath) {
        if(dbHandlerQueue != null && dbHandlerQueue.size() > 0) {
            DBHandler dbHandler = dbHandlerQueue.poll();
            File file = new File(dbPath);
            if(file != null && file.getParent() != null){
                // PRAGMA values cannot be bound, so quotes in the directory are escaped
                String sql = String.format("PRAGMA temp_store_directory='%s'", file.getParent().replace("'", "''"));
                CipherDBUpdateResult result = dbHandler.cipherDB.execUpdate(sql);
                if(result.cipherDBError != null) {
                    // On failure the handler is closed and the exception propagates out of create,
                    // so no pool is returned.
                    dbHandler.close();
                    throw new AliDBException(result.cipherDBError.errorCode, result.cipherDBError.errorMsg);
                }
            }
            dbHandlerQueue.offer(dbHandler);
        }
    }

    private void initDBConnections(DBHandler.IDBHandlerUpgradeCallback callback, String dbPath, int version, String key)
            throws AliDBException {
        this.dbPath = dbPath;
        this.dbKey = key;
        this.dbVersion = version;
        if (this.dbPath.trim().toLowerCase().equals(":memory:")) {
            currentDbConnectionCount = this.addConnections(1, callback);
        }
        else {
            currentDbConnectionCount = this.addConnections(1, callback);
        }
        // Runs after the first connection exists, because it needs a handler taken from the queue.
        setTempStoreDir(dbPath);
    }

    /**
     * Returns the count after the change, which can be lower than requested when connections fail
     * to open or close; failures are printed, not thrown. Negative targets are ignored. An
     * in-memory database refuses any nonzero target, so asking for 3 returns the current 1.
     */
    public synchronized int setDbConnectionCount(int nbr) {
        if (this.dbPath.trim().toLowerCase().equals(":memory:") && nbr != 0)
            return currentDbConnectionCount;

        if(nbr >= 0 && currentDbConnectionCount != nbr) {
            try {
                this.adjustDBConnectionCount(nbr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return currentDbConnectionCount;
    }

    /**
     * Target 0 closes every handler still in the queue; handlers currently borrowed stay open and
     * stay counted.
     */
    public synchronized int closeConnections() {
        return this.setDbConnectionCount(0);
    }

    /**
     * Only the first connection created in a call receives the callback. If the first creation
     * throws, the exception propagates; a later failure stops early and returns what was added, so
     * asking for 3 with the third failing returns 2.
     */
    private int addConnections(int conNum, DBHandler.IDBHandlerUpgradeCallback callback)
            throws AliDBException {
        int addNum = 0;
        if(conNum > 0 && dbHandlerQueue != null) {
            for (int i = 0; i < conNum; i++) {
                DBHandler dbh;

                try {
                    if (i == 0) {
                        dbh = DBHandler.create(callback, dbPath, dbVersion, dbKey);
                    }
                    else {
                        dbh = DBHandler.create(null, dbPath, dbVersion, dbKey);
                    }
                } catch (RuntimeException e) {
                    if (addNum == 0)
                        throw e;
                    e.printStackTrace();
                    return addNum;
                }
                if (dbh != null && dbHandlerQueue.offer(dbh))
                    ++addNum;
            }
        }
        return addNum;
    }

    /**
     * Takes up to connectionNum handlers from the queue and closes them, stopping when the queue
     * runs dry. A handler whose close reports an error is still removed but not counted.
     */
    private int subConnections(int connectionNum) {
        int subNum = 0;
        if(connectionNum > 0 && dbHandlerQueue != null) {
            for (int i = 0; i < connectionNum; i++) {
                DBHandler hbh = dbHandlerQueue.poll();
                if (hbh == null)
                    return subNum;
                if (hbh.close())
                    ++subNum;
            }
        }
        return subNum;
    }

    private void adjustDBConnectionCount(int nbr) throws Exception {
        if(dbHandlerQueue != null) {
            // Example: current 1 and target 4 give dvalue 3, so three connections open with no
            // upgrade callback and the count rises by however many opened.
            int dvalue = nbr - currentDbConnectionCount;
            int changedValue;
            if (dvalue > 0) {

                changedValue = this.addConnections(dvalue, null);
                currentDbConnectionCount += changedValue;
            } else if (dvalue < 0) {
                changedValue = this.subConnections(-dvalue);
                currentDbConnectionCount -= changedValue;
            }
        }
    }

    /**
     * Each pass takes the head handler, runs the task on it and puts it back at the tail, so
     * size() stays constant and each queued handler is visited once. The loop stops at the first
     * error, and the remaining handlers never get the task.
     */
    public void attachOrDetach(DbTask dbTask) {
        for (int i = 0; i < this.size(); i++) {
            DBHandler dbHandler = this.poll();
            AliDBExecResult execResult = dbHandler.executeSql(dbTask);
            this.offer(dbHandler);
            if(execResult.aliDBError != null) {
                break;
            }
        }
    }

    public int getCurrentDbConnectionCount(){
        return currentDbConnectionCount;
    }

    /**
     * The Queue methods delegate straight to the internal queue; poll and peek return null when
     * every handler is borrowed.
     */
    @Override
    public int size() {
        return dbHandlerQueue.size();
    }

    @Override
    public boolean isEmpty() {
        return dbHandlerQueue.isEmpty();
    }

    @Override
    public boolean contains(Object o) {
        return dbHandlerQueue.contains(o);
    }

    @Override
    public Iterator<DBHandler> iterator() {
        return dbHandlerQueue.iterator();
    }

    @Override
    public Object[] toArray() {
        return dbHandlerQueue.toArray();
    }

    @Override
    public <T> T[] toArray(T[] a) {
        return dbHandlerQueue.toArray(a);
    }

    @Override
    public boolean remove(Object o) {
        return dbHandlerQueue.remove(o);
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        return dbHandlerQueue.containsAll(c);
    }

    @Override
    public boolean addAll(Collection<? extends DBHandler> c) {
        return dbHandlerQueue.addAll(c);
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        return dbHandlerQueue.removeAll(c);
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        return dbHandlerQueue.retainAll(c);
    }

    @Override
    public void clear() {
        dbHandlerQueue.clear();
    }

    @Override
    public boolean add(DBHandler dbHandler) {
        return dbHandlerQueue.add(dbHandler);
    }

    @Override
    public boolean offer(DBHandler dbHandler) {
        return dbHandlerQueue.offer(dbHandler);
    }

    @Override
    public DBHandler remove() {
        return dbHandlerQueue.remove();
    }

    @Override
    public DBHandler poll() {
        return dbHandlerQueue.poll();
    }

    @Override
    public DBHandler element() {
        return dbHandlerQueue.element();
    }

    @Override
    public DBHandler peek() {
        return dbHandlerQueue.peek();
    }
}
