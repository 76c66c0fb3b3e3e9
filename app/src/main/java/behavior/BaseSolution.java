/*
 * Adapts the generic BHRSolution callbacks to TaskContext: each BHRContext-typed method is final
 * and only casts its argument to TaskContext before calling the abstract overload of the same
 * name, so subclasses implement only the TaskContext versions. Every caller must therefore pass a
 * TaskContext.
 */
package behavior;

import com.taobao.android.behavir.context.BHRContext;
import com.taobao.android.behavir.solution.BHRSolution;

import java.util.Map;

public abstract class BaseSolution<O, R> implements BHRSolution<O, R> {
    @Override
    public final O getInput(BHRContext bHRContext) {
        return getInput((TaskContext) bHRContext);
    }

    @Override
    public final Map<String, String> getInternalEventArgs(BHRContext bHRContext) {
        return getInternalEventArgs((TaskContext) bHRContext);
    }

    @Override
    public final void onFinish(BHRContext bHRContext, R obj) {
        onFinish((TaskContext) bHRContext, obj);
    }

    @Override
    public final void onPrepare(BHRContext bHRContext) {
        onPrepare((TaskContext) bHRContext);
    }

    @Override
    public final boolean runnable(BHRContext bHRContext) {
        return runnable((TaskContext) bHRContext);
    }

    @Override
    public final void takeOverRun(BHRContext bHRContext, Runnable runnable) {
        takeOverRun((TaskContext) bHRContext, runnable);
    }

    public abstract O getInput(TaskContext taskContext);

    public abstract Map<String, String> getInternalEventArgs(TaskContext taskContext);

    public abstract void onFinish(TaskContext taskContext, R r);

    public abstract void onPrepare(TaskContext taskContext);

    public abstract boolean runnable(TaskContext taskContext);

    public abstract void takeOverRun(TaskContext taskContext, Runnable runnable);
}
