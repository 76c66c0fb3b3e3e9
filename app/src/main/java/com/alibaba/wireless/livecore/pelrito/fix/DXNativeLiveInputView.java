/*
 * Builds the chat input bar of a live page and turns its clicks into events on LiveEventCenter.
 * Construction inflates the layout, registers its highlight-reply holder as a canvas with
 * BoBoRuntime, sets click handlers and requests a quick-word update. Clicking the chat text posts
 * event 5011 with the shown text as a hint, plus a click log; clicking the back button posts event
 * 5019 with no data.
 */
package com.alibaba.wireless.livecore.pelrito.fix;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.bobo.config.Mission;
import com.alibaba.wireless.bobo.runtime.BoBoRuntime;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.util.QuickWordUtil;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class DXNativeLiveInputView extends FrameLayout implements View.OnClickListener {
    private TextView mChatTv;
    private AlibabaImageView mBackToLive;
    private ViewGroup mContainer;
    protected Set<Integer> acceptInteractiveEventTypes = new HashSet<>();


    public DXNativeLiveInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DXNativeLiveInputView(Context context) {
        // Chains to the three-argument constructor with a defStyleAttr of -1, so every path runs
        // init once.
        this(context, null);
    }

    public DXNativeLiveInputView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void init(Context context) {
        // Inflated with no parent, so the layout's root layout attributes are dropped and addView
        // later gives it default FrameLayout parameters.
        View root = LayoutInflater.from(context).inflate(R.layout.live_say_something_component_v3, null);

        ViewGroup canvasHolder = root.findViewById(R.id.high_light_reply);

        // The holder is registered under the mission's value so that mission's content can be
        // drawn into it.
        BoBoRuntime.INSTANCE.registerCanvas(Mission.HIGHLIGHT_ANCHOR_REPLY.getValue(), canvasHolder);

        mChatTv = root.findViewById(R.id.chat);
        mBackToLive = root.findViewById(R.id.btn_back_to_live);
        mBackToLive.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.live_back_to_live));

        mContainer = root.findViewById(R.id.chat_lay);


        mChatTv.setOnClickListener(this);
        mBackToLive.setOnClickListener(this);

        // Clearing first keeps the inflated bar as this view's only child.
        removeAllViews();
        addView(root);

        fetchQuickWord();

        acceptInteractiveEventTypes.add(5018);
        acceptInteractiveEventTypes.add(5035);
        acceptInteractiveEventTypes.add(5019);
        acceptInteractiveEventTypes.add(5043);

    }

    private void fetchQuickWord() {
        //快捷语更新请求
        QuickWordUtil.fetchQuickWord(null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chat) {
            HashMap<String, String> hashMap = new HashMap<>(1);
            // The hint is added only when the text is non-empty, so the event can carry an empty
            // map.
            if (!TextUtils.isEmpty(mChatTv.getText().toString())) {
                hashMap.put("hint", mChatTv.getText().toString());
            }
            LiveEventCenter.getDefault().post(new InteractiveEvent(5011, hashMap));
            // Adds the shared tracking arguments from UTCoreTypes to the click's own action before
            // logging.
            HashMap<String, String> utArgs = new HashMap<>(16);
            utArgs.put("action", "send_message");
            utArgs.putAll(UTCoreTypes.getUtArgs());
            UTLog.pageButtonClickExt("Live_send_message", utArgs);
        } else if (id == R.id.btn_back_to_live) {
            LiveEventCenter.getDefault().post(new InteractiveEvent(5019, null));
        }
    }
}
