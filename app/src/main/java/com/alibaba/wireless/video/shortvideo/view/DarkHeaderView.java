/*
 * Pull-to-refresh header built from a dark layout with a pull icon, a rotating refreshing icon and
 * a state label. Each constructor calls initViews, which binds these views and loads the rotation.
 * Of the refresh callbacks, only refreshing and reset change the display. Each posts a message to
 * a handler on the main looper, whose handleMessage swaps icon visibility, starts or stops the
 * rotation and sets the label. Most methods first offer the call to the surgeon hook and return at
 * once if the hook accepts it.
 */
package com.alibaba.wireless.video.shortvideo.view;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.SafeHandler;
import com.alibaba.wireless.widget.loadinglayout.RefreshBaseView;

public class DarkHeaderView extends RefreshBaseView {
    private static final int HEADER_REFRESHING = 0;
    private static final int HEADER_RESET = 1;
    private static final int HEADER_ANIMATION_START = 2;
    private static final int DURATION = 300;

    private View pullView, refreshingView;
    private TextView refreshStateTextView;
    private RotateAnimation refreshingAnimation;

    /**
     * Idle label, shown at first and restored on every reset; subclasses replace it before
     * super.initViews runs.
     */
    protected String  headerText = "下拉刷新";

    public DarkHeaderView(Context context) {
        super(context);
        // Instance field initializers, including headerText and safeHandler, have already run
        // here, so initViews and later messages can use them.
        initViews(context);
    }

    public DarkHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DarkHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public void initViews(Context context) {
        // When the hook supports this key, it receives this view and the arguments, and nothing
        // below runs, so no views are bound.
        if (InstrumentAPI.support(surgeonFlag, "9")) {
            surgeonFlag.surgeon$dispatch("9", new Object[]{this, context});
            return;
        }
        // Inflating with this as the root attaches the layout as children of the header, and the
        // returned container is the header itself.
        ViewGroup container = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.dark_pull_to_refresh, this);
        pullView = container.findViewById(R.id.pull_icon);
        refreshStateTextView = (TextView) container.findViewById(R.id.state_tv);
        refreshingView = container.findViewById(R.id.refreshing_icon);

        // The cast requires the animation resource's root to be a rotate element; any other type
        // fails here with a ClassCastException.
        refreshingAnimation = (RotateAnimation) AnimationUtils.loadAnimation(
                context, R.anim.video_refresh_rotating);

        refreshStateTextView.setText(headerText);

        // Starting state matches HEADER_RESET apart from refreshingView's visibility, which comes
        // from the layout.
        pullView.clearAnimation();
        pullView.setVisibility(View.VISIBLE);
    }

    @Override
    public void pullToRefresh() {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
    }

    @Override
    public void pulling(int y) {
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            surgeonFlag.surgeon$dispatch("8", new Object[]{this, y});
            return;
        }
    }

    @Override
    public void releaseToRefresh() {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }
    }

    @Override
    public void refreshing() {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // The change is posted rather than applied here, so it runs later on the main thread
        // whichever thread calls this.
        safeHandler.obtainMessage(HEADER_REFRESHING).sendToTarget();
    }

    @Override
    public void reset() {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Queued behind any earlier refreshing message, so a reset sent after refreshing is always
        // applied last.
        safeHandler.obtainMessage(HEADER_RESET).sendToTarget();
    }

    @Override
    public void error() {
    }

    @Override
    public void setPullLabel(String pullLabel) {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag.surgeon$dispatch("1", new Object[]{this, pullLabel});
            return;
        }
    }

    @Override
    public void setRefreshingLabel(String refreshingLabel) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag.surgeon$dispatch("3", new Object[]{this, refreshingLabel});
            return;
        }

    }

    @Override
    public void setReleaseLabel(String releaseLabel) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag.surgeon$dispatch("2", new Object[]{this, releaseLabel});
            return;
        }
    }

    /**
     * Bound to the main looper, so all view changes in handleMessage run on the UI thread in the
     * order they were posted.
     */
    private SafeHandler safeHandler = new SafeHandler(Looper.getMainLooper()) {
        private static transient ISurgeon surgeonFlag;

        @Override
        public final void handleMessage(Message msg) {
            if (InstrumentAPI.support(surgeonFlag, "1")) {
                surgeonFlag.surgeon$dispatch("1", new Object[]{this, msg});
                return;
            }

            switch (msg.what) {
                // Returns to the idle look and hides refreshingView.
                case HEADER_RESET:
                    refreshStateTextView.setText(headerText);
                    pullView.clearAnimation();
                    refreshingView.clearAnimation();
                    refreshingView.setVisibility(View.INVISIBLE);
                    pullView.setVisibility(View.VISIBLE);
                    break;
                // Both animations are cleared before the swap, so restarting the rotation below
                // always begins from its first frame.
                case HEADER_REFRESHING:
                    pullView.clearAnimation();
                    refreshingView.clearAnimation();
                    refreshingView.setVisibility(View.VISIBLE);
                    pullView.setVisibility(View.INVISIBLE);
                    refreshingView.startAnimation(refreshingAnimation);
                    refreshStateTextView.setText("加载中...");
                    break;
            }
        }
    };

    static private transient ISurgeon surgeonFlag;
}
