/*
 * Base for the tasks that TransactionManager schedules, holding one task's run outcome, its
 * pending ScheduledFuture and a counter for its retry delay. The manager's runnable calls
 * beginTransaction, commitTransaction, then successTransaction or failTransaction, then
 * endTransaction, which resubmits the same object when the run did not succeed and
 * cancelTransaction was not called. Retries thus continue until a run succeeds, each waiting as
 * long as getLoopInterval says.
 */
package com.alibaba.wireless.spacex.transaction;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseTransaction implements ITransaction {
    private static transient ISurgeon $surgeonFlag;

    private ScheduledFuture future;

    /**
     * Outcome of the latest run; beginTransaction resets it so an earlier success cannot prevent a
     * retry after a later failure.
     */
    private boolean successTransaction = false;

    /**
     * Number of delays handed out by getLoopInterval; it stops growing once past 6.
     */
    private AtomicInteger seqGen = new AtomicInteger(0);

    /**
     * Set by cancelTransaction so a run already in progress does not resubmit itself.
     * Cleared when the transaction is scheduled again.
     */
    private volatile boolean cancelled = false;

    public BaseTransaction(HashMap<String,String> params){

    }
    @Override
    public void beginTransaction() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")){
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }

        successTransaction = false;
    }

    @Override
    public void successTransaction() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")){
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        successTransaction = true;
    }

    @Override
    public void failTransaction() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "3")){
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        successTransaction = false;
    }

    @Override
    public void endTransaction() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "4")){
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        if(!successTransaction && !cancelled){
            retryTransaction();
        }
    }


    /**
     * TransactionManager uses this as its duplicate key, so a second instance of the same class is
     * skipped while the first is still pending.
     */
    protected String getTransactionIdentity() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "5")){
            return (String)surgeon.surgeon$dispatch("5", new Object[]{this});
        }else {
            return this.getClass().getSimpleName();
        }
    }

    public ScheduledFuture getFuture() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "6")){
            return (ScheduledFuture)surgeon.surgeon$dispatch("6", new Object[]{this});
        }else {
            return future;
        }

    }

    void setFuture(ScheduledFuture future) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "7")){
            surgeon.surgeon$dispatch("7", new Object[]{this, future});
            return;
        }

        this.cancelled = false;
        this.future = future;
    }

    protected void retryTransaction(){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "8")){
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        TransactionManager.getInstance().submitTransaction(this);
    }

    public void cancelTransaction() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "9")){
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // With no future, or one already cancelled or done, there is nothing to stop and the
        // cancel flag stays unchanged.
        if (future == null
                || future.isCancelled()
                || future.isDone()) {
            return;
        }

        cancelled = true;
        // cancel(false) does not interrupt a run already in progress; the flag set above is what
        // keeps that run's endTransaction from resubmitting.
        future.cancel(false);
        // Dropping the future makes isFinished report true, so a fresh submission with the same
        // identity is accepted.
        future=null;
    }


    public boolean isFinished(){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "10")){
            return (Boolean)surgeon.surgeon$dispatch("10", new Object[]{this});
        }else {
            if (future != null) {
                return future.isCancelled() || future.isDone();
            }
        }

        return true;
    }


    /**
     * 重试间隔（秒），每次递增5分钟，最长30分钟
     */
    protected long getLoopInterval() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "11")){
            return (Long)surgeon.surgeon$dispatch("11", new Object[]{this});
        }else {
            // Worked sequence: calls return 0, 300, 600, 900, 1200, 1500 and 1800 seconds as
            // seqGen goes from 0 to 7, then 1800 with no further increments, so the counter stays
            // bounded.
            if (seqGen.get() > 6) {
                return 60 * 30;
            }
            return Math.min(seqGen.getAndIncrement() * 5 * 60, 60 * 30);
        }

    }
}
