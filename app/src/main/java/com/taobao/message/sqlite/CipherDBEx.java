/*
 * Extends an encrypted database wrapper with a native bridge and a pool of prepared statements
 * keyed by SQL text. recycle parks a statement, and getStatement takes it back out and resets it
 * before falling back to the superclass. cleanRecyclePool closes and drops whatever is parked. The
 * bridge also reports thread-safety and registers custom SQL functions on the open native
 * instance.
 */
package com.taobao.message.sqlite;

import com.taobao.android.cipherdb.CipherDBStatement;
import com.taobao.android.cipherdb.a_2;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * add some method for extend sqlite3 function and recycle pool like sqlite3 function
 *
 */
public class CipherDBEx extends a_2 {

    /**
     * Each database gets its own bridge, and every constructor calls init on it right after the
     * superclass constructor returns.
     */
    protected SQLiteBridge mSqliteBridge = new SQLiteBridge();
    /**
     * Holds at most one idle statement per SQL string, and a ConcurrentHashMap keeps put and
     * remove atomic across threads.
     */
    private Map<String , CipherDBStatement> mRecyclerMap = new ConcurrentHashMap<>();

    static {
        // Runs once, at class initialization, so the library is loaded before any constructor
        // reaches the bridge's native init.
        System.loadLibrary("sqlite-jni");
    }

    public CipherDBEx(String filePath, int openFlags) {
        super(filePath, openFlags );
        mSqliteBridge.init();
    }

    public CipherDBEx(String filePath, int openFlags, String key) {
        super(filePath, openFlags , key);
        mSqliteBridge.init();
    }

    public int dbThreadsafe() {
        return mSqliteBridge.threadsafe();
    }

    public void recycle(String sql , CipherDBStatement statement) {
        // If the same SQL is recycled twice, the older statement is displaced and closed;
        // re-recycling the identical object leaves it open.
        CipherDBStatement previous = mRecyclerMap.put(sql, statement);
        if (previous != null && previous != statement) {
            previous.close();
        }
    }

    /**
     * Closes every pooled statement before emptying the pool.
     */
    public void cleanRecyclePool() {
        Collection<CipherDBStatement> statements = mRecyclerMap.values();
        Iterator<CipherDBStatement> iterator = statements.iterator();
        while (iterator.hasNext()) {
            CipherDBStatement temp = iterator.next();
            temp.close();
        }
        mRecyclerMap.clear();
    }

    @Override
    public long getStatement(String sql) {
        // Removing rather than reading the entry means a pooled handle is given to only one caller
        // until it is recycled again.
        CipherDBStatement traceStatement = mRecyclerMap.remove(sql);
        if (traceStatement != null) {
            long statement = traceStatement.handle;
            // A non-zero reset result means the handle is unusable, so it is closed and a fresh
            // statement is prepared by the superclass instead.
            int rc = this.cipherDBBridge.reset(statement, true);
            if (rc == 0) {
                return statement;
            } else {
                traceStatement.close();
            }
        }
        return super.getStatement(sql);
    }

    public void registerCustomFunction(SQLiteCustomFunction cb) {
        // When the native instance is 0 the registration is silently skipped.
        if (nativeCipherDBInstance != 0L) {
            SQLiteBridge bridge = new SQLiteBridge();
            bridge.registerCustomFunction(nativeCipherDBInstance, cb);
        }
    }

}
