/*
 * Maps a theme name to a style resource id. getTheme scans the constants in declaration order and
 * returns the id of the first one whose desc equals the input.
 */
package com.taobao.taopai.business.common;

import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.BuildConfig;

public  enum  ThemeType{
    APP_DEFAULT("default", R.style.Theme_Taopai_Default),
    APP_BLUE_IM("im_blue",R.style.Theme_Taopai_IM),
    APP_QIANNIU("qianniu",R.style.Theme_Taopai_Taobao),;

    public final String desc;
    public final int id;

    ThemeType(String desc, int Id) {
        this.desc = desc;
        this.id = Id;
    }

    public static int getTheme(String from){
        for(ThemeType theme: ThemeType.values()){
            if(TextUtils.equals(from, theme.desc)){
                return theme.id;
            }
        }
        // Null or unmatched names reach this line, because TextUtils.equals(null, "default") is
        // false.
        return BuildConfig.DEFAULT_THEME;
    }
}
