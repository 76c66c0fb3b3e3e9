/*
 * Developer scan screen that treats the text of the first code-scan result as a page title and
 * looks up its cache entry. A hit opens CacheDetailActivity with the title and the entry and
 * closes this screen. A miss shows a toast and stays on the scanner.
 */
package com.alibaba.wireless.launch.developer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.ma.MaActivity;
import com.alibaba.wireless.roc.Inspector.PageConfigInspector;
import com.alibaba.wireless.util.ToastUtil;
import com.alipay.mobile.mascanengine.MultiMaScanResult;

import toast.ToastHelper;

public class CacheInputActivity extends MaActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean handleMaResult(MultiMaScanResult multiMaScanResult) {
        // Null or empty results do nothing, and extra results beyond the first are ignored; false
        // is returned in every case.
        if (multiMaScanResult != null && multiMaScanResult.maScanResults.length != 0) {
            String title = multiMaScanResult.maScanResults[0].text;
            ToastHelper.showMessage("缓存查询中:", title, 0, false);
            readCache(title);
        }

        return false;
    }

    private void readCache(String title) {
        PageConfigInspector inspector = new PageConfigInspector();
        // The value returned for the title is what the detail screen displays as the page
        // configuration.
        String cacheInfo = inspector.getCacheKey(title);
        // Null and empty strings both count as no cache entry.
        if (TextUtils.isEmpty(cacheInfo)) {
            ToastUtil.showToast("缓存不存在", false, ToastUtil.ICON_NONE);
        } else {
            Intent intent = new Intent(this, CacheDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("pageConfig", cacheInfo);
            intent.putExtras(bundle);
            IntentPackageAdapter.startActivity(this, intent);
            // Finishing after launch drops this scanner from the back stack, so back skips it.
            finish();
        }
    }
}
