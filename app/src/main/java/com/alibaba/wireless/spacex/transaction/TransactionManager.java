/*
 * Runs BaseTransaction objects on one low-priority background thread, each after a delay in
 * seconds, and keeps at most one waiting entry per transaction identity. submitTransaction skips a
 * transaction whose identity maps to an unfinished entry; otherwise it records the transaction in
 * waitingTransactions and schedules a runnable whose future is handed to it via setFuture. That
 * runnable drops the entry and drives beginTransaction, commitTransaction, successTransaction or
 * failTransaction, then endTransaction, which may submit the same object again for a retry.
 */
package com.alibaba.wireless.spacex.transaction;

import android.os.Process;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.spacex.monitor.SpaceXMonitor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class TransactionManager {
    private static transient ISurgeon $surgeonFlag;

    private static final TransactionManager instance = new TransactionManager();

    private final static String TAG = "spacex.Transaction";
    /**
     * A single worker thread, so scheduled transactions run one after another and a slow
     * commitTransaction delays every other transaction.
     */
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new SpaceXThreadFactory());

    /**
     * Pending transactions keyed by getTransactionIdentity; an entry is removed when its run
     * starts, not when it ends.
     */
    private Map<String, BaseTransaction> waitingTransactions = new ConcurrentHashMap<String, BaseTransaction>();

    public static TransactionManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")){
            return (TransactionManager)surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return instance;
    }

    private TransactionManager() {

    }
    
    /**
     * 提交事务
     */
    public void submitTransaction(final BaseTransaction transaction) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")){
            surgeon.surgeon$dispatch("2", new Object[]{this, transaction});
            return;
        }
        // The delay comes from getLoopInterval, so a new transaction's first submission runs at
        // once and later ones wait longer; it is read before the duplicate check, so a skipped
        // submission still advances the delay.
        if(transaction!=null)
            submitTransaction(transaction, transaction.getLoopInterval() );
    }

    /**
     * 提交事务
     *
     * @param delayTime 延迟时间（秒）
     */
    public synchronized void submitTransaction(final BaseTransaction transaction, long delayTime) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "3")){
            surgeon.surgeon$dispatch("3", new Object[]{this, transaction, delayTime});
            return;
        }
        if (transaction != null) {
            BaseTransaction baseTransaction = waitingTransactions.get(transaction.getTransactionIdentity());
            // An unfinished entry means a run with this identity is still waiting, so the new one
            // is dropped rather than queued.
            if (baseTransaction != null && !baseTransaction.isFinished()) {
                SpaceXMonitor.d(TAG,"skipTransaction->"+transaction.getTransactionIdentity());
            }else {
                waitingTransactions.put(transaction.getTransactionIdentity(), transaction);
                transaction.setFuture(executor.schedule(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        ISurgeon surgeon = $surgeonFlag;
                        if(InstrumentAPI.support(surgeon, "1")){
                            surgeon.surgeon$dispatch("1", new Object[]{this});
                        }else {
                            try {
                                // Removing the entry first matters: this run's own future is not
                                // yet done, so if the entry stayed, the resubmission made by
                                // endTransaction would look like a duplicate and be skipped.
                                waitingTransactions.remove(transaction.getTransactionIdentity());
                                transaction.beginTransaction();
                                if (transaction.commitTransaction()) {
                                    transaction.successTransaction();
                                } else {
                                    transaction.failTransaction();
                                }
                            } catch (Throwable e) {
                                // 异常时交由 endTransaction 处理重试
                            }
                            transaction.endTransaction();
                        }

                    }
                },delayTime,TimeUnit.SECONDS));
                SpaceXMonitor.d(TAG,"submitTransaction->"+transaction.getTransactionIdentity());
            }
        }
    }

    public void shutdown() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "4")){
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // After this, schedule rejects new work, so later submissions, including retries from
        // endTransaction, throw RejectedExecutionException.
        executor.shutdown();
    }

    public static class SpaceXThreadFactory implements ThreadFactory{
        private static transient ISurgeon $surgeonFlag;

        private int priority = Process.THREAD_PRIORITY_BACKGROUND;

        /**
         * Private but reachable from the enclosing manager, which creates the one factory its
         * executor uses.
         */
        private SpaceXThreadFactory(){

        }

        @Override
        public Thread newThread(Runnable r) {
            ISurgeon surgeon = $surgeonFlag;
            if(InstrumentAPI.support(surgeon, "1")){
                return (Thread)surgeon.surgeon$dispatch("1", new Object[]{this, r});
            }else {
                return new Thread(r,"SpaceX Transaction Thread"){
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        ISurgeon surgeon = $surgeonFlag;
                        if(InstrumentAPI.support(surgeon, "1")){
                            surgeon.surgeon$dispatch("1", new Object[]{this});
                        }else {
                            // setThreadPriority applies to the calling thread, so it is done here
                            // on the new thread rather than in newThread, which runs on whatever
                            // thread asked the executor for a worker.
                            Process.setThreadPriority(SpaceXThreadFactory.this.priority);
                            super.run();
                        }
                    }
                };
            }

        }
    }

}
