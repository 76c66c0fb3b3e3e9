/*
 * Worker for Python-type tasks. Registration, condition checks and scheduling all come from
 * AbstractWorker; its run only forwards its arguments to surgeon$dispatch when that flag supports
 * key 1, and otherwise does nothing.
 */
package com.alibaba.wireless.rehoboam.runtime.worker;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;

import java.util.Map;

public class PythonWorker extends AbstractWorker {
    private static transient ISurgeon $surgeonFlag;

    public PythonWorker(ListData.TaskDefineBean aBean) {
        super(aBean);
        bean = aBean;
    }

    @Override
    public void run(String sceneName, String behavior, Map<String, Object> bundle,  int runnableId) {

        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")){
            surgeon.surgeon$dispatch("1", new Object[]{this, sceneName, behavior, bundle, runnableId});
        }
    }
}
