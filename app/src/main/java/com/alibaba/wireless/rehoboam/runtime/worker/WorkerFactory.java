/*
 * Chooses a worker class from the bean's task type: Native and NativeAction get their own classes,
 * Python gets PythonWorker, and any other value falls back to NativeWorker. Constructing a worker
 * already registers its triggers, so a caller may drop the result.
 */
package com.alibaba.wireless.rehoboam.runtime.worker;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;

public class WorkerFactory {
    private static transient ISurgeon $surgeonFlag;


    public static IWorker createWorker(ListData.TaskDefineBean bean) {

        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")){
            Object value = surgeon.surgeon$dispatch("1", new Object[]{bean});
            return (IWorker) value;
        }
        switch (bean.getTaskType()){
            case "Native" :
                return new NativeWorker(bean);
            case "Python" :
                return new PythonWorker(bean);
            case "NativeAction" :
                    return new NativeActionWorker(bean);
            default:
                return new NativeWorker(bean);
        }
    }

}
