/*
 * Single row of the live home popup: it shows an operation's icon and title and opens the
 * operation's link when tapped. The layout is inflated once in the constructor, and renderContent
 * fills it and may be called again with new content.
 */
package com.alibaba.wireless.live.business.list.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.live.business.list.tab.Tab2UserInfo;
import com.alibaba.wireless.nav.Nav;

public class LiveHomePopupItemView extends LinearLayout {

    private RelativeLayout mItemRoot;
    private TextView textView;
    private AlibabaImageView imageView;

    public LiveHomePopupItemView(Context context) {
        this(context, null);
    }

    public LiveHomePopupItemView(Context context, AttributeSet attrs) {
        // Passes -1 as the style attribute; every constructor ends in initView.
        this(context, attrs, -1);
    }

    public LiveHomePopupItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent, then added beneath this view to fill it, after any existing
        // children are removed.
        View itemView = LayoutInflater.from(context).inflate(R.layout.home_live_popup_item_layout, null, false);
        imageView = (AlibabaImageView) itemView.findViewById(R.id.popup_icon);
        textView = (TextView) itemView.findViewById(R.id.popup_title);
        mItemRoot = (RelativeLayout) itemView.findViewById(R.id.item_root);
        removeAllViews();
        addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void renderContent(final Tab2UserInfo.UserOperation content){
        // Returns quietly on null content or when the layout lacked any of the three views.
        if(content == null || imageView == null || textView == null || mItemRoot == null){
            return;
        }
        // ImageService is looked up on each call rather than kept in a field.
        ImageService imageService = ServiceManager.get(ImageService.class);
        imageService.bindImage(imageView, content.iconUrl);
        textView.setText(content.title);
        // Each call replaces the previous click listener, and the listener reads linkUrl from the
        // captured content only when tapped.
        mItemRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(getContext()).to(Uri.parse(content.linkUrl));
            }
        });
    }

}
