/*
 * Builds a chat title bar by inflating a layout into this RelativeLayout and keeping its back
 * button, title, label, online icon and right-side detail view. Both constructors run initView,
 * which looks up the child views and makes the back button close the host Activity; the public
 * setters then fill text, attach click targets and switch state. The view fields are protected so
 * a subclass can override initView and fill them itself, and every setter relies on initView
 * having set them.
 */
package com.alibaba.wireless.wangwang.uikit.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AliChatTitleView extends RelativeLayout {
    protected ImageView mBackImage;
    protected TextView titleTV;
    protected TextView labelTV;
    protected ImageView onlineView;
    protected View detailView;

    static {
        ReportUtil.addClassCallTime(-396152917);
    }

    public AliChatTitleView(Context context) {
        super(context);
        initView();
    }

    public AliChatTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    protected void initView() {
        inflate(getContext(), R.layout.ali_chatting_title_layout, this);

        mBackImage = (ImageView) findViewById(R.id.v5_common_return);
        labelTV = (TextView)findViewById(R.id.ali_chatting_label);

        // The handler casts the view's context to Activity, so this bar must be inflated with an
        // Activity context; any other context makes a tap throw ClassCastException.
        mBackImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });

        titleTV = (TextView)findViewById(R.id.ali_chatting_title);
        onlineView = (ImageView)findViewById(R.id.ali_chatting_online);
        detailView = findViewById(R.id.ali_chatting_detail);
    }

    /**
     * 设置标题
     * @param title
     */
    public void setTitle(String title) {
        titleTV.setText(title);
    }

    /**
     * 设置标签
     * @param label
     */
    public void setLabel(String label) {
        // Passes a null url, so the label gets text only and no arrow icon or new click handler.
        setLabel(label,null);
    }

    /**
     * 设置标签
     * @param label
     * @param url 跳转 url
     */
    public void setLabel(String label,final String url) {
        labelTV.setText(label);
        // An empty or null url adds nothing, but it also leaves any listener and end icon set by
        // an earlier call in place.
        if (!TextUtils.isEmpty(url)) {
            // The relative compound-drawable call needs API 17; below that the label still becomes
            // clickable but shows no arrow icon.
            if (Build.VERSION.SDK_INT >= 17) {
                labelTV.setCompoundDrawablePadding(DisplayUtil.dipToPixel(2));
                labelTV.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ali_chat_title_more, 0);
            }
            // Each call with a url replaces the previous listener, and the url is captured at the
            // time of the call.
            labelTV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Nav.from(null).to(Uri.parse(url));
                }
            });
        }
    }

    /**
     * 设置右侧 view 的点击事件
     * @param listener
     */
    public void setDetailViewClickListener(OnClickListener listener) {
        detailView.setOnClickListener(listener);
    }

    /**
     * 设置在线状态
     * @param status
     */
    public void setOnlineStatus(boolean status) {
        // The icon is made visible on the first call and nothing here hides it again; the status
        // becomes the selected state, so the image's drawable decides how online and offline look.
        onlineView.setVisibility(VISIBLE);
        onlineView.setSelected(status);
    }
}
