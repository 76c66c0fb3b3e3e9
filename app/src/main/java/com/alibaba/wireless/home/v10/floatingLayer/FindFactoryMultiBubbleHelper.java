/*
 * Supplies the multi-bubble variant for FindFactoryBubbleManager: a lazily inflated view that is
 * kept and reused, a posted step that places it just below an anchor, and an eligibility check.
 * Eligibility needs a stored multi-bubble count under the limit in the manager's SP_NAME
 * preferences. It also needs hotword data, set via updateFactoryHotwordData, with at least one
 * linkUrl whose showMultiModeSearch query flag is true. recordShowCount raises that count, so
 * after one recorded show the check fails.
 */
package com.alibaba.wireless.home.v10.floatingLayer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import ui.dimen.SystemUtil;

public class FindFactoryMultiBubbleHelper {
    private View mBubbleView; // 气泡视图
    private Activity mContext;
    /**
     * Null until updateFactoryHotwordData is called; the eligibility check returns false while it
     * is null or empty.
     */
    private JSONArray factoryHotwordData;
    /** 多气泡显示次数限制 */
    private static final String KEY_SHOW_COUNT_MULTI = "show_count_multi";
    /**
     * A limit of 1 means the multi bubble is eligible only while the stored count is 0.
     */
    private static final int MULTI_MAX_SHOW_COUNT = 1;
    
    public FindFactoryMultiBubbleHelper(Activity mContext) {
        this.mContext = mContext;
    }
    
    public void updateFactoryHotwordData(JSONArray factoryHotwordData) {
        this.factoryHotwordData = factoryHotwordData;
    }
    
    /**
     * 获取多气泡视图（如果未初始化则即时初始化）
     * @return 多气泡视图
     */
    public View getMultiBubbleView() {
        if (mBubbleView == null) {
            // Inflated on first request; later requests return the same instance.
            return initMultiBubbleView();
        }
        return mBubbleView;
    }
    
    /**
     * 初始化多气泡视图
     */
    private View initMultiBubbleView() {
        if (mContext == null) return null;
        
        try {
            LayoutInflater inflater = mContext.getLayoutInflater();
            // Inflated with a null parent; the manager adds it to its container.
            mBubbleView = inflater.inflate(R.layout.factory_multi_popview, null);
            
            if (mBubbleView == null) return null;
            
            // 生成并设置唯一ID（动态分配）
            int dynamicId = View.generateViewId();
            mBubbleView.setId(dynamicId);
            
        } catch (Exception e) {
            // On failure null is returned, and the next request tries to inflate again.
            mBubbleView = null;
        }
        return mBubbleView;
    }
    
    public void calculatePosition(View bubbleView, View anchorView, boolean isDestroyed) {
        if (bubbleView == null || anchorView == null || isDestroyed) return;
        
        // Posted so the widths are read after the caller has attached the view.
        Handler_.b().post(() -> {
            int[] location = new int[2];
            anchorView.getLocationInWindow(location);
            // 气泡向上偏移一定距离
            int offset = SystemUtil.parseSize(AppUtil.getApplication(), "2", 0);
            // Same horizontal formula as the manager. For example, anchor x 900, anchor width 60
            // and bubble width 300 give 690, putting the bubble's right edge half an anchor width
            // past the anchor.
            int anchorCenterX = location[0] - bubbleView.getWidth() + anchorView.getWidth() + anchorView.getWidth() / 2;
            int mAnchorTop = location[1] + anchorView.getHeight() - offset;
            bubbleView.setX(anchorCenterX);
            bubbleView.setY((mAnchorTop));
        });
    }
    
    /**
     * 检查是否可以显示多气泡：
     * 1. 多气泡显示次数未达上限
     * 2. 热词数据中存在 linkUrl 带 showMultiModeSearch=true 的项
     */
    public boolean canShowMutilFactoryBubble() {
        // mContext is used without a null check; the manager's wrapper rejects a null context
        // before calling.
        SharedPreferences settings = mContext.getSharedPreferences(FindFactoryBubbleManager.SP_NAME, Context.MODE_PRIVATE);
        int count = settings.getInt(KEY_SHOW_COUNT_MULTI, 0);
        if (count >= MULTI_MAX_SHOW_COUNT) {
            return false;
        }
        if (factoryHotwordData == null || factoryHotwordData.isEmpty()) {
            return false;
        }
        // 找工厂气泡曝光，对应linkUrl参数有showMultiModeSearch=true/false的时候，参数等于true的时候才需要多气泡，所有判断一下
        JSONObject factoryHotwordObject = null;
        for (int idx = 0; idx < factoryHotwordData.size(); idx++) {
            factoryHotwordObject = factoryHotwordData.getJSONObject(idx);
            if (factoryHotwordObject != null && !TextUtils.isEmpty(factoryHotwordObject.getString("linkUrl"))) {
                Uri uri = Uri.parse(factoryHotwordObject.getString("linkUrl"));
                // getBooleanQueryParameter returns the false default when the parameter is absent,
                // and false for the values "false" or "0". For example, a link ending in
                // ?showMultiModeSearch=true returns true at the first such item.
                if (uri.getBooleanQueryParameter("showMultiModeSearch", false)) {
                    // 只要有一个true，那么就展示多气泡
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * 记录多气泡显示次数
     */
    public void recordShowCount(boolean isDestroyed) {
        if (mContext == null || isDestroyed) return;
        
        try {
            SharedPreferences settings = mContext.getSharedPreferences(FindFactoryBubbleManager.SP_NAME, Context.MODE_PRIVATE);
            int count = settings.getInt(KEY_SHOW_COUNT_MULTI, 0);
            // Same increment pattern as the manager's counter, but under KEY_SHOW_COUNT_MULTI. A
            // swallowed failure leaves the count unchanged, so the bubble stays eligible.
            settings.edit().putInt(KEY_SHOW_COUNT_MULTI, count + 1).apply();
        } catch (Exception e) {
        }
    }
}
