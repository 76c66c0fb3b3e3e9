/*
 * Shows a full-screen overlay over an activity after a screenshot. The overlay offers to open
 * feedback for the screenshot file and, on whitelisted pages, a similar-item search that uses the
 * same file path. The constructor inflates the overlay and wires its clicks. show() attaches it to
 * the activity's content and schedules its removal after five seconds. Either click handler or the
 * timer detaches it through onRemoved. There is a single overlay view, so the removal runnable and
 * both click handlers all act on the same mRoot.
 */
package com.alibaba.wireless.voiceofusers.trigger.floatview;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.support.utils.FDLogger;
import com.taobao.application.common.ApmManager;
import com.taobao.orange.OrangeConfig;

public class ScreenViewToast implements View.OnClickListener {

    private Activity mActivity;
    private View mRoot;
    private LinearLayout mFindSimilarContainer;
    /**
     * Path of the new screenshot; it is passed to the feedback launch and sent as the imageUrl
     * query value for the similar search.
     */
    private String mPath;

    public ScreenViewToast(Activity activiy, String newMediaDataPath) {
        mActivity = activiy;
        mPath = newMediaDataPath;
        mRoot = View.inflate(activiy, R.layout.screenshot_feedback_floatview, null);

        bindView();
        bindEvent();
    }

    private void bindView() {
        mRoot.findViewById(R.id.lay_container).setOnClickListener(this);
        mFindSimilarContainer = (LinearLayout) mRoot.findViewById(R.id.find_similar_container);
    }

    private void bindEvent() {
        // The find-similar entry stays as the layout defines it unless the remote config holds a
        // JSON array containing the exact fully qualified class name of the app's current top
        // activity; e.g. ["a.b.HomeActivity"] matches only while HomeActivity is on top, and that
        // top activity is checked rather than mActivity.
        String whiteListconfig = OrangeConfig.getInstance().getCustomConfig("screenshot_similar_whitelist_config", "");
        if (null == ApmManager.getTopActivity() || TextUtils.isEmpty(whiteListconfig)) {
            return;
        }
        JSONArray whiteList = JSON.parseArray(whiteListconfig);
        String topPage = ApmManager.getTopActivity().getClass().getName();
        if (!TextUtils.isEmpty(topPage) && whiteList != null && !whiteList.isEmpty() && whiteList.contains(topPage)) {
            mFindSimilarContainer.setVisibility(View.VISIBLE);
            mFindSimilarContainer.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lay_container) {
            if (FeedbackMgr.getInstance() != null && FeedbackMgr.getInstance().getTriggerMgr() != null) {
                FeedbackMgr.getInstance().getTriggerMgr().launchFeedback(mActivity, mPath);
            }
            Handler_.getInstance().removeCallbacks(removeRunnable);
            onRemoved();
        } else if (v.getId() == R.id.find_similar_container) {
            if (TextUtils.isEmpty(mPath)) {
                return;
            }
            Uri.Builder builder = Uri.parse("https://search.m.market.example/similar/index.htm").buildUpon();
            builder.appendQueryParameter("imageUrl", mPath);
            Navn.from().to(builder.build());
            // The pending timer is not cancelled here; when it fires later, onRemoved finds no
            // parent and does nothing.
            onRemoved();
        }
    }

    public void show() {
        int VIEW_ID = R.id.voiceofusers_floatview;
        // Removing any view that already carries this id keeps at most one overlay in the window
        // when show() is called again before an earlier overlay has gone away.
        View oldView = mActivity.getWindow().findViewById(VIEW_ID);
        if (oldView != null && oldView.getParent() != null) {
            ((ViewGroup) oldView.getParent()).removeView(oldView);
        }

        mRoot.setId(VIEW_ID);
        mActivity.addContentView(mRoot, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FDLogger.d("FeedbackMgr_ScreenshotToast", "attachGestureViewToActivity(%s) viewId(%d)", mActivity.toString(), VIEW_ID);
        Handler_.getInstance().postDelayed(removeRunnable, 5000);
    }

    private void onRemoved() {
        if (mRoot.getParent() != null) {
            ((ViewGroup) mRoot.getParent()).removeView(mRoot);
        }
    }

    /**
     * Initialized with the other instance fields before the constructor body runs, so the runnable
     * already exists when show() posts it or onClick cancels it.
     */
    private Runnable removeRunnable = new Runnable() {
        @Override
        public void run() {
            onRemoved();
        }
    };
}
