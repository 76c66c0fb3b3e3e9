package com.taobao.message.launcher.init.sync.datatype.imcmd;

import static org.junit.Assert.assertTrue;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.sync_sdk.common.TaskContext;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A synced trace command finishes its task when no monitor is configured, so later sync tasks run. */
@RunWith(RobolectricTestRunner.class)
public class CommandTaskTest {

    @Test
    public void aTraceCommandCompletesWithoutAMonitor() {
        ConfigManager.getInstance().setMonitorAdapter(null);
        final boolean[] completed = {false};
        new CommandTask("1", "{\"msgType\":3,\"typeId\":1,\"startTime\":1,\"endTime\":2}").execute(new TaskContext() {
            @Override public void onComplete() { completed[0] = true; }
        }, new HashMap<String, Object>());

        assertTrue(completed[0]);
    }
}
