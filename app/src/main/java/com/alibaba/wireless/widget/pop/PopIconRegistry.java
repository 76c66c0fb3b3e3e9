/*
 * Maps popup menu item titles to drawable resource ids and loads the matching icon for a given
 * title. One lazily created shared instance holds the table, which the constructor fills with
 * fixed entries before any lookup can happen. Callers go through getInstance and then getIcon.
 * Each method first checks the surgeon hook for its method key; when the hook reports support, the
 * call is handed to it and the rest of the body is skipped.
 */
package com.alibaba.wireless.widget.pop;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;

public final class PopIconRegistry {
    private static transient ISurgeon $surgeonFlag;
    public static PopIconRegistry instance;
    /**
     * Keys are exact title strings, so a lookup only matches on identical text with no trimming or
     * case folding.
     */
    public final HashMap<String, Integer> iconResIds = new HashMap<>();

    public PopIconRegistry() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Several titles share one drawable, for example "我的二维码" and "产品二维码" both map to the same
        // code icon, and "意见反馈" and "反馈/举报" share the feedback icon.
        HashMap<String, Integer> hashMap = this.iconResIds;
        hashMap.put("首页", Integer.valueOf(R.drawable.v11_titleview_icon_home));
        hashMap.put("消息", Integer.valueOf(R.drawable.v11_wave_popup_icon_wangwang));
        hashMap.put("采购车", Integer.valueOf(R.drawable.v11_menu_icon_cart));
        hashMap.put("搜索", Integer.valueOf(R.drawable.v11_titleview_search));
        hashMap.put("阿牛智服", Integer.valueOf(R.drawable.v11_detail_more_icon_aniu));
        hashMap.put("意见反馈", Integer.valueOf(R.drawable.v11_feedback_icon));
        hashMap.put("举报", Integer.valueOf(R.drawable.v11_report_icon));
        hashMap.put("我的二维码", Integer.valueOf(R.drawable.v11_titleview_icon_mycode));
        hashMap.put("产品二维码", Integer.valueOf(R.drawable.v11_titleview_icon_mycode));
        hashMap.put("扫一扫", Integer.valueOf(R.drawable.v11_titleview_icon_sao));
        hashMap.put("反馈/举报", Integer.valueOf(R.drawable.v11_feedback_icon));
        hashMap.put("消息设置", Integer.valueOf(R.drawable.v11_aliww_setting_icon));
        hashMap.put("设置", Integer.valueOf(R.drawable.v11_aliww_setting_icon));
        hashMap.put("联系人", Integer.valueOf(R.drawable.v11_im_bg_relation));
        hashMap.put("找相似", Integer.valueOf(R.drawable.v11_find_similarities));
        hashMap.put("消息已读", Integer.valueOf(R.drawable.v11_message_read));
        hashMap.put("分享", Integer.valueOf(R.drawable.v11_menu_icon_share));
    }

    public static PopIconRegistry getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (PopIconRegistry) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // The outer null check skips the lock once the instance exists; the second check inside
        // the lock stops two threads that both saw null from each building a table.
        if (instance == null) {
            synchronized (PopIconRegistry.class) {
                if (instance == null) {
                    instance = new PopIconRegistry();
                }
            }
        }
        return instance;
    }

    public final Drawable getIcon(String title) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Drawable) surgeon.surgeon$dispatch("3", new Object[]{this, title});
        }
        // A null or empty title, a title missing from the table, and any exception while loading
        // the drawable all give null, so callers must handle a missing icon.
        if (!TextUtils.isEmpty(title)) {
            HashMap<String, Integer> hashMap = this.iconResIds;
            if (hashMap.containsKey(title)) {
                try {
                    // Resources come from the application object rather than a caller's context.
                    return AppUtil.getApplication().getResources().getDrawable(hashMap.get(title).intValue());
                } catch (Exception ex) {
                    return null;
                }
            }
        }
        return null;
    }
}
