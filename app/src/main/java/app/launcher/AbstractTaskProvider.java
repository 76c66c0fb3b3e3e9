/*
 * Holds a name-keyed task map that each subclass fills once during construction, and answers
 * provideTask from that map unless the patch hook takes the call.
 */
package app.launcher;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.job.core.task.TaskProvider;
import com.taobao.android.job.core.task.f;

import java.util.HashMap;

public abstract class AbstractTaskProvider implements TaskProvider {
    // Hot-patch hook; the field name is looked up by the instrumentation
    private static transient ISurgeon $surgeonFlag;
    public final HashMap<String, f<String, Void>> tasks = new HashMap<String, f<String, Void>>();

    public AbstractTaskProvider() {
        // Field initializers run before this body, so the map already exists when the subclass
        // fills it.
        registerTasks(tasks);
    }

    public abstract void registerTasks(HashMap tasks);

    @Override
    public final f provideTask(Object name) {
        final String taskName = (String) name;
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (f) surgeon.surgeon$dispatch("1", new Object[]{this, taskName});
        }
        // A name with no registered task yields null.
        return tasks.get(taskName);
    }
}
