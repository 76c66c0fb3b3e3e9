/*
 * Keeps a list pairing an action-button key with the key of the full-screen view it opens; the
 * constructor pairs the flash button with the setting view.
 */
package com.taobao.taopai.dsl.existView;

import java.util.ArrayList;
import java.util.List;

public class ViewManager {
    private List<ViewInfo> viewList  = new ArrayList<>();

    public static final String FLASH     = "flash";
    public static final String PROCESS   = "process";
    public static final String SETTING   = "setting";


    public ViewManager() {
        addView(FLASH, SETTING);
    }

    /*
        将操作按钮与对应的全屏view关联
     */
    public void addView(String actionBtn, String fullView) {
        // Entries are appended, so duplicate pairs are kept in insertion order.
        ViewInfo viewInfo = new ViewInfo(actionBtn, fullView);
        viewList.add(viewInfo);
    }

    private static class SingletonHolder {
        /**
         * Single shared instance, created when the holder class is first loaded.
         */
        public static ViewManager sInstance = new ViewManager();
    }

}
