/*
 * Registers itself for activity lifecycle callbacks when constructed. For each created activity
 * whose decor view is a FrameLayout, it overlays a new ActivityConsole text view on that window.
 * showInfo forwards text to the most recently attached console, posted to the main thread. Only
 * the latest console is kept, and the other lifecycle callbacks do nothing.
 */
package com.taobao.monitor.impl.data.newvisible;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.application.common.Apm;
import com.taobao.application.common.ApmManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ActivityConsoleManager implements Apm.OnActivityLifecycleCallbacks, IConsole
{

    /**
     * Replaced on every qualifying onActivityCreated, so it refers to the last such activity's
     * console. While it is still null, showInfo drops the text.
     */
    ActivityConsole console = null;

    /**
     * Handler bound to the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    static
    {
        ReportUtil.addClassCallTime(1222882980);
        ReportUtil.addClassCallTime(-36683187);
        ReportUtil.addClassCallTime(370049290);
    }

    public ActivityConsoleManager()
    {
        ApmManager.addActivityLifecycle(this, true);
    }

    @Override
    public void showInfo(final String value)
    {
        if (console != null)
        {
            // TextView updates must happen on the UI thread, so the call is posted. The field is
            // read again when the Runnable runs, so by then it may point at a newer activity's
            // console.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    console.showInfo(value);
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
        View view = activity.getWindow().getDecorView();
        // The overlay is added only when the decor view is a FrameLayout; otherwise console keeps
        // its previous value.
        if (view instanceof FrameLayout)
        {
            console = new ActivityConsole(activity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Centres the view vertically within the decor view; the width and height assignments
            // above repeat the constructor's WRAP_CONTENT values.
            layoutParams.gravity = Gravity.CENTER_VERTICAL;

            ((FrameLayout) view).addView(console.textView(), layoutParams);
        }
    }

    @Override
    public void onActivityStarted(Activity activity)
    {

    }

    @Override
    public void onActivityResumed(Activity activity)
    {

    }

    @Override
    public void onActivityPaused(Activity activity)
    {

    }

    @Override
    public void onActivityStopped(Activity activity)
    {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle)
    {

    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {

    }
}
