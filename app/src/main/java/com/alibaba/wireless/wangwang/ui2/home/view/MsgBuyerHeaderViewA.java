package com.alibaba.wireless.wangwang.ui2.home.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.alibaba.wireless.msg.IMsg;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.wangwang.model.ConversationModel;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Header of the buyer's message list: one shortcut an entry of the header data ("商机日历",
 * "系统消息", "互动消息"), each with its unread mark, and a "全部已读" action that the host handles.
 */
public class MsgBuyerHeaderViewA {

    private static final String KEY_CALENDAR = "商机日历";

    private static final String[] KEYS = {KEY_CALENDAR, "系统消息", "互动消息"};

    public View baseView;

    private final Context context;

    private final Map<String, TextView> entries = new HashMap<>();

    private ArrayMap<String, ConversationModel> data;

    private MsgHeaderClicker clicker;

    public MsgBuyerHeaderViewA(Context context, ViewGroup parent) {
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = dp(12);
        root.setPadding(padding, padding, padding, padding);
        for (final String key : KEYS) {
            TextView entry = new TextView(context);
            entry.setGravity(Gravity.CENTER);
            entry.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEntryClick(key);
                }
            });
            entries.put(key, entry);
            root.addView(entry);
        }
        TextView readAll = new TextView(context);
        readAll.setGravity(Gravity.CENTER);
        readAll.setText("全部已读");
        readAll.setPadding(padding, 0, 0, 0);
        readAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clicker != null) {
                    clicker.onClick();
                }
            }
        });
        root.addView(readAll);
        baseView = root;
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Shows every shortcut by its name alone, with no unread mark.
     */
    public void resetView() {
        for (String key : KEYS) {
            entries.get(key).setText(key);
        }
    }

    /**
     * Shows each shortcut's unread mark from its entry in the data: a count for a number entry, a
     * dot for a point entry; an entry missing from the data keeps its name alone.
     */
    public void notifyData(ArrayMap<String, ConversationModel> headerData) {
        this.data = headerData;
        resetView();
        if (headerData == null) {
            return;
        }
        for (String key : KEYS) {
            ConversationModel model = headerData.get(key);
            if (model == null || model.getUnReadCount() <= 0) {
                continue;
            }
            if (IMsg.DISPLAY_MODE_POINT.equals(model.getDisplayMode())) {
                entries.get(key).setText(key + " ●");
            } else {
                int count = model.getUnReadCount();
                entries.get(key).setText(key + " " + (count > 99 ? "99+" : String.valueOf(count)));
            }
        }
    }

    public void setOnClickListener(MsgHeaderClicker clicker) {
        this.clicker = clicker;
    }

    /**
     * The calendar opens its page; the message entries open their system message channel.
     */
    private void onEntryClick(String key) {
        ConversationModel model = data == null ? null : data.get(key);
        if (model == null) {
            return;
        }
        if (KEY_CALENDAR.equals(key)) {
            if (TextUtils.isEmpty(model.linkUrl)) {
                return;
            }
            Nav.from(null).to(Uri.parse(model.linkUrl));
        } else if (context instanceof Activity) {
            WWNavUtil.startActivityToSystemMsg((Activity) context, model.getConversationId(), model.getConversationName());
        }
    }

    /**
     * Told when the user asks to mark every conversation read.
     */
    public interface MsgHeaderClicker {
        void onClick();
    }
}
