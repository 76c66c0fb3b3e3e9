/*
 * Immutable holder grouping a task factory, provider, generator and deferrer that are typed on
 * String keys and Void results.
 */
package app.task;

import com.taobao.android.job.core.TaskDeffer;
import com.taobao.android.job.core.task.TaskFactory;
import com.taobao.android.job.core.task.TaskProvider;
import com.taobao.android.launcher.config.Generator;

public final class TaskComponents {

    public final TaskProvider<String, Void> taskProvider;
    public final Generator<String> generator;
    public final TaskFactory<String, Void> taskFactory;
    public final TaskDeffer<String, Void> taskDeffer;

    /**
     * Raw-typed arguments are assigned to the generic fields unchecked, and the argument order
     * differs from the field declaration order.
     */
    public TaskComponents(TaskFactory taskFactory, TaskProvider taskProvider, Generator generator, TaskDeffer taskDeffer) {

        this.taskProvider = taskProvider;
        this.generator = generator;
        this.taskFactory = taskFactory;
        this.taskDeffer = taskDeffer;
    }
}
