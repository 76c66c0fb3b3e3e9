/*
 * Menu click listener that keeps the context passed at construction and uses it, when the item is
 * tapped, as the base for launching the app's home activity.
 */
package com.alibaba.wireless.live.unifiedcontainer.business.tab2.view;

import android.content.Context;
import android.content.Intent;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.sharelibrary.app.IApp;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.pop.PopManager;

import registry.ServiceRegistry;

public final class MenuHomeClickListener implements MenuInfo.MenuClickListener {

    public final Context context;

    public MenuHomeClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void OnClickListener(int pos) {
        // Records the click at position pos, then opens the app's home page through the intent
        // supplied by IApp.
        PopManager.trackButtonClick(pos, "首页", "");
        // IApp is fetched from the service registry on every click, not stored in a field.
        IApp app = ServiceRegistry.getInstance().get(IApp.class);
        Intent intent = app.getHomeIntent();
        // The launch goes through IntentPackageAdapter with the stored context instead of calling
        // startActivity on the context directly.
        IntentPackageAdapter.startActivity(context, intent);
    }
}
