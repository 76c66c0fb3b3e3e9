/*
 * Destroys the web view as usual, then uses reflection to read a request adapter held in an
 * ancestor web view class and set that adapter's webView and mContext fields to null, so it no
 * longer refers to this view or its context.
 */
package com.alibaba.wireless.livecore.view.weex.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.zenlarex.web.AliWebView;

import java.lang.reflect.Field;

public class LiveWebView extends AliWebView {

    public LiveWebView(Context context) {
        super(context);
    }

    public LiveWebView(Context context, AttributeSet att) {
        super(context, att);
    }

    public LiveWebView(Context context, AttributeSet att, int defSty) {
        super(context, att, defSty);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Classes and fields are found by name at runtime; if any is absent or the adapter is
        // null, the exception is caught below, only printed, and destroy still returns normally.
        try {
            Class taobaoWVUCWebView = Class.forName("android.taobao.windvane.extra.uc.WVUCWebView");
            Field field = taobaoWVUCWebView.getDeclaredField("aliRequestAdapter");
            field.setAccessible(true);
            // Reading with this instance works only if the named class is an ancestor of this
            // view.
            Object adapter = field.get(this);
            Class aliNetworkAdapter = Class.forName("android.taobao.zenlarex.extra.uc.AliNetworkAdapter");

            Field feild2 = aliNetworkAdapter.getDeclaredField("mContext");
            feild2.setAccessible(true);

            Field feild3 = aliNetworkAdapter.getDeclaredField("webView");
            feild3.setAccessible(true);
            // 清除网络适配器对 webView 和 context 的引用
            feild3.set(adapter, null);
            feild2.set(adapter, null);
            context = null;

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void checkClear() {

    }
}
