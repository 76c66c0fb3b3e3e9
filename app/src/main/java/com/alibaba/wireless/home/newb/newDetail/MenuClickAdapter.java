package com.alibaba.wireless.home.newb.newDetail;

import android.app.Activity;

import com.alibaba.wireless.widget.layout.MenuInfo;

/**
 * Forwards the clicked menu index to showFindAlike together with the activity and argument
 * captured at creation.
 */
public final class MenuClickAdapter implements MenuInfo.MenuClickListener {
    public final Activity activity;
    public final String argument;

    public MenuClickAdapter(Activity activity, String str) {
        this.activity = activity;
        this.argument = str;
    }

    @Override // com.alibaba.wireless.widget.layout.MenuInfo.MenuClickListener
    public final void OnClickListener(int i) {
        NewBarMoreMenuConfig.INSTANCE.showFindAlike(this.activity, this.argument, i);
    }
}
