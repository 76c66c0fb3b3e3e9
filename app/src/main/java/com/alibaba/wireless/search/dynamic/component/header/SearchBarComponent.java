/*
 * Renders the search page header with back, keyword and layout-toggle views, and one click handler
 * dispatches taps by checking which view was tapped. The layout choice is read from the
 * LayoutStatusManager instance when the view is built and cached in layoutType. Each toggle tap
 * flips it between "staggered" and "list", writes it back to the manager, then posts a
 * SwitchLayoutEvent on the default EventBus. A keyword tap opens the input page with values copied
 * from the current intent and closes the host activity.
 */
package com.alibaba.wireless.search.dynamic.component.header;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.search.dynamic.data.LayoutStatusManager;
import com.alibaba.wireless.search.dynamic.data.SearchIntentUtil;
import com.alibaba.wireless.search.dynamic.event.SwitchLayoutEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索页面顶部搜索栏Component, 支持返回操作、展示关键词、切换布局操作
 */
public class SearchBarComponent extends RocUIComponent<SearchBarPOJO> implements View.OnClickListener {

    private View backIv;
    private TextView keyTv;
    private ImageView layoutIv;

    private LayoutStatusManager statusManager; //负责管理展示状态
    /**
     * Stays null until createView calls getLayoutImageRes. After that, every toggle tap updates it
     * and the manager together.
     */
    private String layoutType;

    static {
        ReportUtil.addClassCallTime(243128539);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public SearchBarComponent(Context context) {
        super(context);
        statusManager = LayoutStatusManager.getInstance();
    }

    @Override
    public Class<SearchBarPOJO> getTransferClass() {
        return SearchBarPOJO.class;
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.v8_search_header_component, null);
        backIv = view.findViewById(R.id.v8_search_bar_back_iv);
        keyTv = (TextView) view.findViewById(R.id.v8_search_bar_keyword);
        layoutIv = (ImageView) view.findViewById(R.id.v8_search_bar_layout_iv);
        layoutIv.setImageResource(getLayoutImageRes());
        backIv.setOnClickListener(this);
        keyTv.setOnClickListener(this);
        layoutIv.setOnClickListener(this);
        return view;
    }

    /**
     * 获取当前展示状态对应按钮资源
     */
    private int getLayoutImageRes() {
        // This default is overwritten by one of the two branches below in every case.
        int imageRes = R.drawable.search_topbar_icon_datu;
        layoutType = statusManager.getLayoutStatus();
        // Any status other than "staggered", including null, selects the list icon. A stored
        // "list" or no stored value both yield search_topbar_icon_liebiao.
        if ("staggered".equals(layoutType)) {
            imageRes = R.drawable.search_topbar_icon_datu;
        } else {
            imageRes = R.drawable.search_topbar_icon_liebiao;
        }
        return imageRes;
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        // Reads mData only after super.bindData has run, and writes to the view found in
        // createView.
        keyTv.setText(mData.searchKeyWord);
    }

    @Override
    public void onClick(View view) {
        // The back tap finishes the page only when the host's context is an Activity. With no host
        // or a non-Activity context, nothing happens.
        if (view == backIv) {
            Context context = null;
            if (mHost != null) {
                context = mHost.getContext();
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }

        } else if (view == keyTv) {
            navToInput();
        } else if(view == layoutIv) {
            // 切换展示类型
            if ("staggered".equals(layoutType)) {
                layoutType = "list";
                layoutIv.setImageResource(R.drawable.search_topbar_icon_liebiao);
            } else {
                layoutType = "staggered";
                layoutIv.setImageResource(R.drawable.search_topbar_icon_datu);
            }
            // 保存当前的状态
            statusManager.updateLayoutStatus(layoutType);
            // The status is saved before posting, so the manager already holds the new value when
            // subscribers are notified.
            EventBus.getDefault().post(new SwitchLayoutEvent(layoutType));
        }
    }

    private void navToInput() {

        // Without a host there is no context to read intent values from, so the tap does nothing.
        if (mHost == null) {
            return;
        }

        Context context = mHost.getContext();
        HashMap<String, String> param = new HashMap<>();
        // key, type, tags and verticalProductFlag come from the current intent and become query
        // parameters of the input page address.
        String key = SearchIntentUtil.getKey(context);
        param.put("key", key);
        param.put("type", SearchIntentUtil.getValueByIntent(context, "type"));
        param.put("tags", SearchIntentUtil.getValueByIntent(context, "tags"));
        param.put("verticalProductFlag", SearchIntentUtil.getValueByIntent(context, "verticalProductFlag"));
        Intent intent = new Intent();
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String inputUrl = "http://search.m.market.example/input/index.htm";
        Uri uri = Tools.buildUri(inputUrl, param);
        Nav.from(null).to(uri, intent);

        // The results page closes after navigating, so the input page takes its place instead of
        // stacking above it.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }


}
