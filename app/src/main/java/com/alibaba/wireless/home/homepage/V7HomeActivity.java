/*
 * Activity on the native Roc base that fixes its position id and page id in initExtras and returns
 * no fragment from createFragment.
 */
package com.alibaba.wireless.home.homepage;

import android.os.Bundle;

import com.alibaba.wireless.roc.app.BaseRocFragment;
import com.alibaba.wireless.roc.app.NativeRocActivity;

public class V7HomeActivity extends NativeRocActivity {

    @Override
    public void initExtras() {
        positionId = "scene_test";
        pageId = "3620";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public BaseRocFragment createFragment(Bundle pageIntentParamsBundle) {
        return null;
    }
}
