/*
 * Routes each click to onProxyClick or onNormalClick according to the proxy flag set through
 * setProxy; until that flag is set, every click goes to onNormalClick.
 */
package com.alibaba.wireless.plugin.container.adapter;

import android.view.View;

public abstract class OnProxyClickListener implements View.OnClickListener {
    protected boolean proxy;

    public void setProxy(boolean proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onClick(View v) {
        if (proxy) {
            onProxyClick(v);
        } else {
            onNormalClick(v);
        }
    }

    public abstract void onProxyClick(View view);
    public abstract void onNormalClick(View view);
}
