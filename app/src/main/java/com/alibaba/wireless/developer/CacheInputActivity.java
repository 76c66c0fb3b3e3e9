/*
 * Scanner screen that takes the first decoded code's text as a cache title and looks up its page
 * config through PageConfigInspector. It then either toasts that nothing is cached, or opens
 * CacheDetailActivity with both strings and closes itself.
 */
package com.alibaba.wireless.developer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.ma.MaActivity;
import com.alibaba.wireless.roc.Inspector.PageConfigInspector;
import com.alibaba.wireless.util.ToastUtil;
import com.alipay.mobile.mascanengine.MultiMaScanResult;

public class CacheInputActivity extends MaActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean handleMaResult(final MultiMaScanResult maScanResultReal) {
        // A null result or an empty result array is ignored; when several codes are decoded, only
        // the first is used.
        if (maScanResultReal != null && maScanResultReal.maScanResults.length != 0) {
            // 获取条码
            String title = maScanResultReal.maScanResults[0].text;
            ToastUtil.show(this, "缓存查询中:" + title);
            readCache(title);
        }
        // Returns false in every case, whether or not a lookup ran.
        return false;
    }

    private void readCache(String title) {
        PageConfigInspector inspector = new PageConfigInspector();
        String pageConfig = inspector.getCacheKey(title);
        if (TextUtils.isEmpty(pageConfig)) {
            ToastUtil.show(this, "缓存不存在");
        } else {
            Intent intent = new Intent(CacheInputActivity.this, CacheDetailActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putString("title", title);
            mBundle.putString("pageConfig", pageConfig);
            intent.putExtras(mBundle);
            startActivity(intent);
            // Finishing takes the scanner off the back stack, so going back from the detail screen
            // skips it.
            finish();
        }
    }
}
