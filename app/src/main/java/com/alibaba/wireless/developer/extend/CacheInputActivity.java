/*
 * Developer scanner screen that takes the text of the first scanned code as a cache title and
 * looks up its page config through PageConfigInspector. If none is found it shows a toast that no
 * cache exists. Otherwise it opens CacheDetailActivity with the title and config and closes
 * itself.
 */
package com.alibaba.wireless.developer.extend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.ma.MaActivity;
import com.alibaba.wireless.roc.Inspector.PageConfigInspector;
import com.alibaba.wireless.util.ToastUtils;
import com.alipay.mobile.mascanengine.MultiMaScanResult;

import toast.ToastHelper;

public class CacheInputActivity extends MaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean handleMaResult(MultiMaScanResult maScanResult) {
        // Only the first of several scanned codes is used; a null or empty result is ignored.
        if (maScanResult != null && maScanResult.maScanResults.length != 0) {
            String scanText = maScanResult.maScanResults[0].text;
            ToastHelper.showMessage("缓存查询中:", scanText, 0, false);
            readCache(scanText);
        }
        return false;
    }

    private void readCache(String title) {
        PageConfigInspector inspector = new PageConfigInspector();
        String pageConfig = inspector.getCacheKey(title);
        // A null or empty lookup result means no cache, and the scanner screen stays open.
        if (TextUtils.isEmpty(pageConfig)) {
            ToastUtils.showToastSafe(0, "缓存不存在", false);
        } else {
            Intent intent = new Intent(this, CacheDetailActivity.class);
            Bundle bundle = new Bundle();
            // These keys must match the ones CacheDetailActivity reads.
            bundle.putString("title", title);
            bundle.putString("pageConfig", pageConfig);
            intent.putExtras(bundle);
            IntentPackageAdapter.startActivity(this, intent);
            finish();
        }
    }
}
