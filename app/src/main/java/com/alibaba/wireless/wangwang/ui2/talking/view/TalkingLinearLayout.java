package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.wangwang.ui2.home.view.WWYellowView;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

/**
 * The chat screen's root: from top to bottom the title bar (title_view), the status bars
 * (ww_nologin, ww_nonet), the message list (middle_view) with the voice recording panel (voice_view)
 * centred over it, and the input area (send_view). As an InputObserverLinearLayout it reports the
 * soft keyboard opening and closing.
 */
public class TalkingLinearLayout extends InputObserverLinearLayout {

    public TalkingLinearLayout(Context context) {
        super(context);
        initViews(context);
    }

    public TalkingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        AlibabaTitleBarView titleView = new AlibabaTitleBarView(context);
        titleView.setId(R.id.title_view);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Holds ww_nologin and ww_nonet; the activity shows and hides them.
        WWYellowView yellowView = new WWYellowView(context);
        addView(yellowView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        FrameLayout content = new FrameLayout(context);
        TalkingMiddleView middleView = new TalkingMiddleView(context, null);
        middleView.setId(R.id.middle_view);
        content.addView(middleView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        VoiceRecordView voiceView = new VoiceRecordView(context);
        voiceView.setId(R.id.voice_view);
        // Hidden until a recording starts (showInitRecordView).
        voiceView.setVisibility(View.GONE);
        content.addView(voiceView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        SendView sendView = new SendView(context, null);
        sendView.setId(R.id.send_view);
        addView(sendView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
