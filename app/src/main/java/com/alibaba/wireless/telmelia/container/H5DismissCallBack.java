/*
 * Ties the H5CellContainer's extra resources to the floating window's show and dismiss events. On
 * show it subscribes a keyboard listener when the config extras ask for softInputMode "adjust". On
 * dismiss it unsubscribes that listener and resets the window shift, removes the lifecycle
 * observer, and detaches and destroys the WebView.
 */
package com.alibaba.wireless.telmelia.container;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.telmelia.core.FloatLifeCallbackAdapter;

public final class H5DismissCallBack extends FloatLifeCallbackAdapter {
    private static transient ISurgeon $surgeonFlag;

    public final H5CellContainer container;
    public final Activity activity;

    public H5DismissCallBack(H5CellContainer container, Activity activity) {
        this.container = container;
        this.activity = activity;
    }

    @Override
    public void onShowed(ViewGroup root) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "1")) {
            ipChange.surgeon$dispatch("1", new Object[]{this, root});
            return;
        }

        super.onShowed(root);

        // Each link of the config chain is null-checked, and "adjust".equals tolerates a missing
        // value, so any other or absent mode leaves subscription null.
        if (activity != null && container.getFloatConfig() != null
                && container.getFloatConfig().getExtras() != null
                && "adjust".equals(container.getFloatConfig().getExtras().get("softInputMode"))) {
            // Stored on the container so onDismissed can later find and unsubscribe it.
            container.subscription = new H5KeyboardListener(this, activity);
            container.subscription.subscribe();
        }
    }

    @Override
    public void onDismissed() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "2")) {
            ipChange.surgeon$dispatch("2", new Object[]{this});
            return;
        }

        if (container.subscription != null) {
            container.subscription.unSubscribe();
            container.subscription = null;
            // Resets any vertical shift that H5KeyboardListener applied to the decor view.
            if (activity.getWindow() != null) {
                activity.getWindow().getDecorView().setY(0);
            }
        }
        if (activity instanceof ComponentActivity
                && container.lifecycleObserver != null) {
            ComponentActivity componentActivity = (ComponentActivity) activity;
            componentActivity.getLifecycle().removeObserver(container.lifecycleObserver);
        }
        if (container.webView == null) {
            return;
        }

        // Teardown runs only if the WebView has a parent: it is detached before being destroyed,
        // and nulling the field lets getters and H5LifecycleObserver see it as gone.
        ViewGroup viewGroup = (ViewGroup) container.webView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(container.webView);
            container.webView.removeAllViews();
            container.webView.destroy();
            container.webView = null;
        }
    }
}
