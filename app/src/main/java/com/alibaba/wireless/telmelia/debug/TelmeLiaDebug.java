/*
 * Shows a small draggable debug cell over the current top activity, but only in debug builds and
 * only when a stored preference flag is on. init checks both conditions and schedules
 * showDebugEnter on Handler_. That method then builds a TelmeLiaConfig and a TelmeLia whose
 * adapter supplies a container with an inflated layout. A tap on that layout navigates with Navn.
 * showDebugDialog builds a full-page PopPageWindow the same way, with an extra ImageView in its
 * content.
 */
package com.alibaba.wireless.telmelia.debug;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.actwindow.apm.YachtApmHelper;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.telmelia.adapter.ICellContainerAdapter;
import com.alibaba.wireless.telmelia.container.BaseFloatContainer;
import com.alibaba.wireless.telmelia.core.TelmeLia;
import com.alibaba.wireless.telmelia.core.TelmeLiaConfig;
import com.alibaba.wireless.telmelia.core.ICellContainer;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.popwindow.adapter.DefaultPopPageAdapter;
import com.alibaba.wireless.popwindow.container.DefaultPageContainer;
import com.alibaba.wireless.popwindow.core.IPageContainer;
import com.alibaba.wireless.popwindow.core.PopPageWindow;
import com.alibaba.wireless.popwindow.core.PopWindowConfig;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;

/**
 * Debug-only floating entry whose tap opens a scan page.
 */
public class TelmeLiaDebug {

    /**
     * This class only reads the preference file and key and never writes them, so the entry stays
     * hidden until something else stores true under this key.
     */
    private static final String PREF_NAME_COMMON = "init_data_config";
    private static final String PREF_KEY = "float_debug_cell_on";

    /**
     * Acts only in debug builds and only when the stored flag is on.
     */
    public static void init() {

        // Release builds return here, before any preference file is opened.
        if (!Global.isDebug()) {
            return;
        }

        if (isTelmeLiaDebugEnabled()) {
            // The entry is shown 5000 ms later. If no top activity exists at that moment, it is
            // skipped and never retried.
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showDebugEnter();
                }
            }, 5000);
        }
    }

    /**
     * The top activity is looked up when the delayed task runs, not when init is called, so the
     * cell attaches to whatever activity is on top after the delay.
     */
    private static void showDebugEnter() {
        Activity activity = YachtApmHelper.getTopActivity2();
        if (activity == null) {
            return;
        }
        // A draggable cell of 50 by 50 dp, placed at (300, 0) on level (gravity) 10.
        TelmeLiaConfig floatConfig = new TelmeLiaConfig.Builder()
                .setDraggable(true)
                .setGravity(10)
                .setOffset(300, 0)
                .setSize(DisplayUtil.dipToPixel(50), DisplayUtil.dipToPixel(50))
                .build();
        // The adapter is the only customization. Its onCreate returns the container, and the cell
        // is built and started in the same statement.
        new TelmeLia.Builder(activity, floatConfig).setAdapter(new ICellContainerAdapter() {
            @Override
            public ICellContainer onCreate(Activity contextActivity, TelmeLiaConfig config, Handler floatMainHandler) {
                return new BaseFloatContainer(config, floatMainHandler) {
                    @Override
                    public void onStart(Activity context) {
                        // The base container starts before the content view is attached to its
                        // root.
                        super.onStart(context);
                        // The view is created on every onStart call, so each start inflates a
                        // fresh layout.
                        View contentView = createView(context);
                        addContentViewToRoot(contentView);
                    }

                    @Override
                    public Object getRenderHand() {
                        // Null here means this container has no render handle to hand out.
                        return null;
                    }

                    private View createView(Activity activity) {
                        // With a null parent, the layout_ attributes on the layout's root are not
                        // applied.
                        View contentView = LayoutInflater.from(activity).inflate(R.layout.debug_scan_enter, null);
                        // Only tv_ma gets a click listener, so taps elsewhere on the inflated
                        // layout trigger no navigation from this code.
                        contentView.findViewById(R.id.tv_ma).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping tv_ma navigates through Navn to a fixed scan page.
                                Navn.from().to(Uri.parse("http://scan.m.market.example/index.htm"));
                            }
                        });
                        return contentView;
                    }
                };
            }
        }).build().start();
    }

    /**
     * Like showDebugEnter, this does nothing when no top activity exists.
     */
    private static void showDebugDialog() {
        Activity activity = YachtApmHelper.getTopActivity2();
        if (activity == null) {
            return;
        }
        final PopWindowConfig.Builder builder = new PopWindowConfig.Builder();
        // setShowNow(true) asks for the window at once. Width and height both use the same (1,
        // true) setting.
        builder.setHeight(1, true).setWidth(1, true).setShowNow(true);
        PopWindowConfig config = builder.build();
        new PopPageWindow.WindowBuilder(activity, config).setPopPageAdapter(new DefaultPopPageAdapter() {
            @Override
            public IPageContainer onCreateCustomContainer(final Activity activity, final Handler handler,
                                                          final PopWindowConfig config) {
                // The container is built from the config's content URL and the handler that
                // onCreateCustomContainer receives.
                return new DefaultPageContainer(config.getContentUrl(), handler, config) {
                    @Override
                    public ViewGroup contentContainerView() {
                        ViewGroup contentView = super.contentContainerView();
                        // The ImageView gets no image or layout params here, and it is appended
                        // after the base view's existing children.
                        ImageView imageView = new ImageView(contentView.getContext());
                        contentView.addView(imageView);
                        return contentView;
                    }

                    @Override
                    public Object getRenderHand() {
                        return null;
                    }

                    @Override
                    public int getEventHash() {
                        // Every instance returns the same hash, 0.
                        return 0;
                    }

                    // Dismissal needs no extra cleanup in this container, so the override is
                    // empty.
                    @Override
                    public void onDismiss() {

                    }
                };
            }
        }).create().start();
    }

    /**
     * Reads float_debug_cell_on from the private init_data_config preferences. Returns false when
     * the application or the preferences are missing, or when the key was never written.
     */
    private static boolean isTelmeLiaDebugEnabled() {
        if (AppUtil.getApplication() == null) {
            return false;
        }
        // MODE_PRIVATE limits the file to this app, and getSharedPreferences creates it on first
        // access.
        SharedPreferences prefs = AppUtil.getApplication().getSharedPreferences(PREF_NAME_COMMON, Context.MODE_PRIVATE);
        if (prefs == null) {
            return false;
        }
        // The false default means a key that was never written reads as disabled.
        return prefs.getBoolean(PREF_KEY, false);
    }

}
