package com.alibaba.wireless.im.ui.chat.input;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ali.user.mobile.login.ui.WindowStyler;
import com.alibaba.wireless.R;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.tlog.adapter.AdapterForTLog;

/**
 * Full-screen guide dialog that places a highlight line and icon over the right half of the
 * screen, sized from the screen width, and closes on any tap.
 */
public class MediaChatGuideFragment extends DialogFragment {
    /**
     * Width in dp of one of the four items the spacing formula assumes across the screen.
     */
    final int itemWidthDp = 64;
    View highLightLine;
    View highLightArea;

    public MediaChatGuideFragment() {
    }

    /**
     * Falls back to the application context when the fragment has no context, so a width can still
     * be read.
     */
    private int getScreenWidth() throws Throwable {
        Context context = getContext();
        if (context == null) {
            context = AppUtil.getApplication();
        }
        android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return DisplayMetrics.getwidthPixels(dm);
    }

    private void initView(View view) {
        highLightLine = view.findViewById(R.id.highlight_line);
        highLightArea = view.findViewById(R.id.highlight_area_icon);
        // Posted so it runs after the view is attached; it first checks that the fragment is still
        // added and has a context and activity, because the dialog may be closed by then.
        view.post(() -> {
            if (!MediaChatGuideFragment.this.isAdded() || MediaChatGuideFragment.this.isDetached() || MediaChatGuideFragment.this.getContext() == null || MediaChatGuideFragment.this.getActivity() == null) {
                return;
            }
            if (highLightLine == null || highLightArea == null) {
                return;
            }
            LinearLayout.LayoutParams linearParamsForLine = (LinearLayout.LayoutParams) highLightLine.getLayoutParams();
            LinearLayout.LayoutParams linearParamsForIcon = (LinearLayout.LayoutParams) highLightArea.getLayoutParams();
            if (linearParamsForLine == null || linearParamsForIcon == null) {
                return;
            }
            try {
                // 屏幕宽度减去4个条目宽度后，均分为10份间距
                int screenWidth = getScreenWidth();
                int width = DensityUtil2.dp2px(itemWidthDp);
                // The width left after four items is split into 10 gaps. For example, a 1080 px
                // screen with items of 192 px gives (1080 - 768) / 10 = 31.
                int superPadding = (screenWidth - width * 4) / 10;
                // With those numbers the line margin is 15 + 96 + 540 = 651 px, which puts the
                // line in the right half of the screen.
                int lineMarginLeft = superPadding / 2 + width / 2 + screenWidth / 2;
                linearParamsForLine.leftMargin = lineMarginLeft;
                // The icon margin is 31 + 540 = 571 px, one gap to the right of the screen centre.
                linearParamsForIcon.leftMargin = superPadding + screenWidth / 2;

                highLightLine.setLayoutParams(linearParamsForLine);
                highLightArea.setLayoutParams(linearParamsForIcon);

                // Layout is requested again so the new margins take effect at once.
                highLightLine.requestLayout();
                highLightArea.requestLayout();
            } catch (Throwable e) {
                // A failure is only logged, and the guide stays on screen with its layout margins.
                AdapterForTLog.loge("MCGF", "init fail:" + e.getMessage());
            }
        });

        // A tap anywhere on the guide closes it.
        view.setOnClickListener((v) -> {
            MediaChatGuideFragment.this.dismiss();
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sys_guide, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sets the dialog window to fill the width and height (-1 is MATCH_PARENT) with bottom
        // gravity, then applies WindowStyler style 0.
        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
            lp.width = -1;
            lp.height = -1;
            lp.gravity = Gravity.BOTTOM;
            getDialog().getWindow().setAttributes(lp);
            WindowStyler.applyStyle(0, getDialog().getWindow());
        }
    }

    /**
     * Adds nothing to the default creation.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
