/*
 * Popup listing user operations, one LiveHomePopupItemView per entry. Callers build the content
 * with buildRoot and wrap it with create. They then pass the list to setOperationList, which
 * rebuilds the rows inside home_live_pop_root and picks the window height.
 */
package com.alibaba.wireless.live.business.list.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.live.business.list.tab.Tab2UserInfo;
import com.taobao.tao.log.TLog;
import com.taobao.taolive.sdk.utils.DensityUtil;

import java.util.List;

public class LiveHomePopupWindow extends PopupWindow {
    private LinearLayout mRootLayout;
    private List<Tab2UserInfo.UserOperation> operationList;

    public static LiveHomePopupWindow create(View popupRoot) {
        return new LiveHomePopupWindow(popupRoot);
    }

    public LiveHomePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public LiveHomePopupWindow(View popupRoot) {
        this(popupRoot, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The container must exist in popupRoot; it is emptied so rows come only from
        // setOperationList.
        mRootLayout = (LinearLayout) popupRoot.findViewById(R.id.home_live_pop_root);
        mRootLayout.removeAllViews();
    }

    public static View buildRoot(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.home_live_popup_window, null, false);
    }

    public void setOperationList(List<Tab2UserInfo.UserOperation> list){
        operationList = list;
        Context context = mRootLayout.getContext();
        // A null list is logged and leaves earlier rows and height unchanged.
        if (operationList == null || context == null) {
            TLog.loge("DIVINE_LIVE", "LIVE_HOME_MORE", "content is null");
            return;
        }
        // Old rows are dropped, so repeated calls do not stack entries.
        mRootLayout.removeAllViews();

        Tab2UserInfo.UserOperation operation;
        for (int i = 0; i < operationList.size(); i++) {
            operation = operationList.get(i);
            LiveHomePopupItemView subItemView = new LiveHomePopupItemView(context);
            subItemView.renderContent(operation);
            // Each row is 112 by 49 dip with a 15 dip left margin, and only the first row gets a
            // top margin of 15 - 4 = 11 dip.
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                    DensityUtil.dip2px(context,112), DensityUtil.dip2px(context,49));
            layoutParam.leftMargin = DensityUtil.dip2px(context,15);
            if (i==0){
                layoutParam.topMargin = DensityUtil.dip2px(context,15-4);
            }
            subItemView.setLayoutParams(layoutParam);
            mRootLayout.addView(subItemView);
        }

        // One row fixes the height at 70 dip, leaving 70 - 11 - 49 = 10 dip below it; zero or
        // several rows use wrap content.
        if (operationList.size() == 1){
            setHeight(DensityUtil.dip2px(mRootLayout.getContext(),70));
        }else {
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
