/*
 * Shows a small dialog asking the user to grant the draw-over-other-apps permission, limited by a
 * counter stored through SPLiveHelper. showFloatPermissionDialog decides whether to prompt, and
 * showDialog attaches a new instance. onCreateView inflates the layout and wires the buttons, and
 * onStart fixes the content size. Each show and each button press is reported through DataTrack.
 */
package com.alibaba.wireless.live.unifiedcontainer.assist;

import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.live.unifiedcontainer.business.tab2.FloatWindowUtil;
import com.alibaba.wireless.live.util.SPLiveHelper;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.taolive.sdk.utils.DensityUtil;

public class BackPermissionDialog extends DialogFragment {

    private TextView mCancelBtn;

    private TextView mSureBtn;
    private View mRootView;
    private RelativeLayout mRootContainer;
    private static final String PER_COUNT_TAG = "preCountTag";

    public BackPermissionDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.dialog_back_permission, container, false);
        initViews();
        return mRootView;
    }

    public static void showFloatPermissionDialog(FragmentActivity context) {
        // Settings.canDrawOverlays exists only from API 23, so older devices are never prompted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context == null) {
            return;
        }
        boolean canDraw = Settings.canDrawOverlays(context);
        if (canDraw) {
            return;
        }
        // -100 marks a counter that was never written. On the first call it is seeded with 2,
        // decremented to 1 and the dialog shows. On the second call it goes from 1 to 0 and shows
        // again. The third call finds 0 and returns, so the dialog appears at most twice while
        // permission stays denied.
        int preCount = SPLiveHelper.getInt(context, PER_COUNT_TAG, -100);
        if (preCount == -100) {
            SPLiveHelper.setInt(context, PER_COUNT_TAG, 2);
            preCount = 2;
        }
        if (preCount <= 0) {
            return;
        }
        // The decrement is saved before showing, so a show that fails inside showDialog still uses
        // up one attempt.
        preCount = preCount - 1;
        SPLiveHelper.setInt(context, PER_COUNT_TAG, preCount);
        BackPermissionDialog dialog = new BackPermissionDialog();
        dialog.showDialog(context.getSupportFragmentManager());
    }


    private void initViews() {
        mCancelBtn = (TextView) mRootView.findViewById(R.id.cancel);
        mSureBtn = (TextView) mRootView.findViewById(R.id.sure);
        mRootContainer = (RelativeLayout) mRootView.findViewById(R.id.root_container);

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                DataTrack.getInstance().customEvent(getClass().getName(), "OVER_DRAW_DENY");
            }
        });

        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatWindowUtil.requestPermissions(getActivity());
                dismissAllowingStateLoss();
                DataTrack.getInstance().customEvent(getClass().getName(), "OVER_DRAW_PASS");
            }
        });

    }

    public void showDialog(FragmentManager fragmentManager) {
        if (fragmentManager == null || fragmentManager.isDestroyed()) {
            return;
        }
        try {
            // The removal commit tolerates state loss, but show commits normally. If it throws,
            // for example after the host saved its state, the exception is only printed and no
            // dialog appears.
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
            DataTrack.getInstance().customEvent(getClass().getName(), "SHOW_OVER_DRAW_DIALOG");
            super.show(fragmentManager, getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Layout params exist only once the root view is attached to the dialog. The content is
        // then forced to 320 by 180 dp, converted to pixels with DensityUtil.
        ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = DensityUtil.dip2px(getContext(), 180);
            layoutParams.width = DensityUtil.dip2px(getContext(), 320);
            mRootView.setLayoutParams(layoutParams);
        }
    }
}
