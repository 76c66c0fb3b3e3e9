/*
 * Dispatches Runnables and AsyncTasks to background threads, choosing the executor from the data
 * provider's useSeparateThreadPool flag. With the flag set, work goes to Coordinator's own pool.
 * Otherwise a Runnable is first offered to the host's Coordinator through reflection, and an
 * AsyncTask runs through its default execute. Null work is ignored.
 */
package com.ali.user.mobile.coordinator;

import android.annotation.TargetApi;
import android.os.AsyncTask;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.pnf.dex2jar0;

import java.lang.reflect.Method;

public class CoordinatorWrapper<Params> {

    @TargetApi(11)
    public void execute(Runnable runnable) {
        if (runnable != null) {
            if (DataProviderFactory.getDataProvider().useSeparateThreadPool()) {
                Coordinator.execute(runnable);
            } else {
                // A false result means the reflective call failed, so the runnable still runs
                // through the local Coordinator.
                if (!executeWithSki(runnable)) {
                    Coordinator.execute(runnable);
                }
            }
        }
    }

    // Hands the runnable to the host app's Coordinator via reflection; false if it is unavailable.
    private boolean executeWithSki(Runnable runnable) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        try {
            Class clazz = Class.forName("com.taobao.android.task.Coordinator");
            Method method = clazz.getMethod("execute", Runnable.class);
            // The target method is static, so the receiver is null.
            method.invoke(null, runnable);
            return true;
        } catch (ClassNotFoundException e) {

        } catch (Exception ex) {

        }
        return false;
    }

    public void execute(AsyncTask task, Params... params) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        if (task != null) {
            if (DataProviderFactory.getDataProvider().useSeparateThreadPool()) {
                task.executeOnExecutor(Coordinator.sThreadPoolExecutor, params);
            } else {
                //保护性try-catch
                try {
                    // AsyncTask.execute throws if the task was already started; the catch only
                    // logs it, so the task is skipped.
                    task.execute(params);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }

    }
}
