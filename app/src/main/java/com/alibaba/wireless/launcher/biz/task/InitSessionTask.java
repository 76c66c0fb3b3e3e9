/*
 * Launcher task whose run initializes the network SessionCenter with the given Application; the
 * tag goes to the TaggedTask superclass and the map is not read locally.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import anet.channel.SessionCenter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

@Deprecated
public class InitSessionTask extends TaggedTask {
    public InitSessionTask(String tag) {
        super(tag);
    }
    private static transient ISurgeon $surgeonFlag;


    @Override
    public void run(Application application, HashMap<String, Object> hashMap) {
        ISurgeon iSurgeon = $surgeonFlag;
        // When support accepts id "1", the call and its arguments go to surgeon$dispatch and
        // SessionCenter is not initialized here.
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, application, hashMap});
            return;
        }
        SessionCenter.init(application);
    }
}
