/*
 * Queues database tasks and runs each on a pooled connection through ThreadPoolManager, letting
 * read tasks run together while any other task runs alone. scheduleNewTask enqueues and calls
 * schedule, which starts tasks in FIFO order while a connection is free and the head task fits
 * with those running. DbWorker reports completion through onWorkDone, which returns the connection
 * and schedules again. If the pool has no connections, the task is answered with error -9 instead
 * of being queued. The connection queue must be a DBConnectionPool, because it is cast to one.
 */
package com.taobao.android.alivfsdb;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;

public class ConcurrenceController implements DbWorker.IWorkListener {
    private LinkedBlockingQueue<DbTask> taskQueue;
    private Queue<DBHandler> dbConnections;
    /**
     * Tasks currently running; since non-read tasks are only started when this is empty, it holds
     * either reads alone or a single non-read task, so checking the first element is enough.
     */
    private LinkedList<DbTask> workingTasks;

    public ConcurrenceController(Queue<DBHandler> dbConnections) {
        taskQueue = new LinkedBlockingQueue<DbTask>();
        this.dbConnections = dbConnections;
        workingTasks = new LinkedList<DbTask>();
    }

    public void scheduleNewTask(final DbTask dbTask) {
        synchronized (this) {
            if (dbTask != null) {
                if ((dbConnections != null && ((DBConnectionPool) dbConnections).getCurrentDbConnectionCount() == 0)) {
                    // The error goes out on a fresh thread, so the caller does not get its
                    // callback inside this lock; a task with neither callback set gets no notice.
                    Thread callbackThread = new Thread("callback thread") {
                        @Override
                        public void run() {
                            if (dbTask.isExt() && dbTask.execExtCallback != null) {
                                dbTask.execExtCallback.onExecDone(new AliDBExecExtResult(
                                        new AliDBError(-9, "The db is closed, please open first")));
                            } else if (dbTask.execCallback != null) {
                                dbTask.execCallback.onExecDone(new AliDBExecResult(new AliDBError(-9, "The db is closed, please open first")));
                            }
                        }
                    };
                    callbackThread.start();
                    return;
                }

                if (dbTask.sql != null) {
                    // Trimming and upper-casing lets input like " attach ..." match the prefixes.
                    String tmpSql = dbTask.sql.trim().toUpperCase();
                    if (tmpSql.startsWith(DbTask.PREFIX_SQL_ATTACH) || tmpSql.startsWith(DbTask.PREFIX_SQL_DETACH)) {
                        dbTask.isAttachOrDetach = true;
                    }
                }
                taskQueue.offer(dbTask);
            }
            // Runs even for a null task, which then only retries scheduling.
            schedule();
        }
    }

    private void schedule() {
        synchronized (this) {
            // Strict head-of-line order: with a read running and a queue of [write, read], the
            // write blocks and the read behind it waits too.
            while (taskQueue.peek() != null) {
                DbTask newTask = taskQueue.peek();
                DBHandler newDbConn = dbConnections.peek();
                if (newDbConn == null) {
                    return;
                }

                if (workingTasks.isEmpty()
                        || (workingTasks.getFirst().isRead && newTask.isRead)) {
                    newTask = taskQueue.poll();
                    newDbConn = dbConnections.poll();
                    DbWorker worker = new DbWorker(newTask, newDbConn, this);
                    // The pool applies the attach or detach after the task has taken its
                    // connection and before the worker starts.
                    if (newTask.isAttachOrDetach) {
                        ((DBConnectionPool) this.dbConnections).attachOrDetach(newTask);
                    }
                    // Added before execute, so the remove in onWorkDone always finds the task.
                    workingTasks.add(newTask);
                    ExecutorService executor = ThreadPoolManager.getInstance().getExecutor();
                    executor.execute(worker);
                } else {
                    return;
                }
            }
        }
    }

    @Override
    public synchronized void onWorkDone(DbTask dbTask, DBHandler dbHandler) {
        workingTasks.remove(dbTask);
        dbConnections.offer(dbHandler);
        schedule();
    }
}
