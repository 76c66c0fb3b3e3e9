/*
 * Maps fixed pop-up menu titles to built-in drawable resources and hands out the matching Drawable
 * for a title. The single shared instance is created lazily by newInstance, whose constructor
 * fills the map once; after that the map is only read. getDefaultIcon resolves the resource id
 * through the application's Resources on every call. Each method first defers to surgeon$dispatch
 * when InstrumentAPI.support accepts its id.
 */
package com.alibaba.wireless.widget.pop;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;

public class PopMenuIconManager {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Keys are the exact menu title strings shown to users, and several titles share one resource
     * id.
     */
    private final HashMap<String, Integer> iconMap = new HashMap<String, Integer>();
    private static PopMenuIconManager popMenuIconManager = null;

    public static PopMenuIconManager newInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (PopMenuIconManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // Tested once outside the lock and again inside it, so a thread that waited on the lock
        // does not build a second instance.
        if (null == popMenuIconManager) {
            synchronized (PopMenuIconManager.class) {
                if (null == popMenuIconManager)
                    popMenuIconManager = new PopMenuIconManager();
            }
        }
        return popMenuIconManager;
    }

    private void initIconMap() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        iconMap.put("首页", R.drawable.v11_titleview_icon_home);
        iconMap.put("消息", R.drawable.v11_wave_popup_icon_wangwang);
        iconMap.put("采购车", R.drawable.v11_menu_icon_cart);
        iconMap.put("搜索", R.drawable.v11_titleview_search);
        iconMap.put("阿牛智服", R.drawable.v11_detail_more_icon_aniu);
        iconMap.put("意见反馈", R.drawable.v11_feedback_icon);
        iconMap.put("举报", R.drawable.v11_report_icon);
        iconMap.put("我的二维码", R.drawable.v11_titleview_icon_mycode);
        //我的二维码和产品二维码也共用二维码的图
        iconMap.put("产品二维码", R.drawable.v11_titleview_icon_mycode);
        iconMap.put("扫一扫", R.drawable.v11_titleview_icon_sao);
        iconMap.put("反馈/举报", R.drawable.v11_feedback_icon);
        iconMap.put("消息设置", R.drawable.v11_aliww_setting_icon);
        iconMap.put("设置", R.drawable.v11_aliww_setting_icon);
        iconMap.put("联系人", R.drawable.v11_im_bg_relation);
        iconMap.put("找相似", R.drawable.v11_find_similarities);
        iconMap.put("消息已读", R.drawable.v11_message_read);
        iconMap.put("分享", R.drawable.v11_menu_icon_share);
    }

    /**
     * Private, so instances come only from newInstance, and the map is complete before the
     * instance is handed out.
     */
    private PopMenuIconManager() {
        initIconMap();
    }

    public Drawable getDefaultIcon(String menuName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Drawable) surgeon.surgeon$dispatch("3", new Object[]{this, menuName});
        }
        // A null, empty or unmapped title yields null, and so does any exception thrown while
        // loading the resource, so callers must handle a missing icon.
        if (!TextUtils.isEmpty(menuName) && iconMap.containsKey(menuName)) {
            try {
                return AppUtil.getApplication().getResources().getDrawable(iconMap.get(menuName));
            } catch (Exception e) {
            }
        }
        return null;
    }

}
