/*
 * Prepares an H5 red-package share before the parent search screen starts. It fills an
 * H5RedPackageModel from the "lessings" and "url" extras and wraps it in ExecuteOriginalData. It
 * then writes that back into this activity's own Intent, together with search type 1 and
 * WWShareCallBack as the callback class. All extras are put before super.onCreate, because
 * ShareSearchActivity.onCreate may read the original data right away.
 */
package com.alibaba.wireless.wangwang.ui2.share;

import android.os.Bundle;

import com.alibaba.wireless.wangwang.ui2.search.SearchActivity;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5RedPackageModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * H5分享搜索页面
 */

public class H5ShareSearchActivity extends ShareSearchActivity {
    static {
        ReportUtil.addClassCallTime(962403471);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        /* 搜索的H5消息数据处理 */
        H5RedPackageModel h5RedPackageModel = new H5RedPackageModel();
        // A missing "lessings" extra makes decode throw, which the generic handler catches,
        // leaving the content unset.
        try {
            h5RedPackageModel.setContent(URLDecoder.decode(getIntent().getStringExtra("lessings"), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        h5RedPackageModel.setApplyUrl(getIntent().getStringExtra("url"));
        ExecuteOriginalData executeOriginalData = new ExecuteOriginalData();
        executeOriginalData.h5RedPackageModel = h5RedPackageModel;

        getIntent().putExtra(CommandCallBackCreator.ORIGINAL_DATA, executeOriginalData);
        getIntent().putExtra(SearchActivity.TYPE, 1);
        getIntent().putExtra(CommandCallBackCreator.CALL_BACK, WWShareCallBack.class);
        super.onCreate(bundle);
    }
}
