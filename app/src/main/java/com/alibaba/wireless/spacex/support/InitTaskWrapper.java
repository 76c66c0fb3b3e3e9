/*
 * Lets a plain Runnable be scheduled as a BaseTransaction through TransactionManager.
 * commitTransaction runs the task once, prints and swallows any Exception it throws, then reports
 * true, so the run counts as successful and endTransaction does not schedule a retry.
 */
package com.alibaba.wireless.spacex.support;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.spacex.transaction.BaseTransaction;

import java.util.HashMap;

public class InitTaskWrapper extends BaseTransaction {
    private static transient ISurgeon $surgeonFlag;
    private Runnable mTask;
    /**
     * Leaves mTask null, so commitTransaction runs nothing and still returns true.
     */
    public InitTaskWrapper(HashMap<String,String> params) {
        super(params);
    }

    public InitTaskWrapper(Runnable runnable){
        super(null);
        mTask = runnable;
    }
    @Override
    public boolean commitTransaction() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")){
           return (Boolean)surgeon.surgeon$dispatch("1", new Object[]{this});
        }else {
            if(mTask!=null){
                try{
                    this.mTask.run();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            return true;
        }

    }
}
