/*
 * Tribe list variant for browsing. Tapping the search header opens tribe search in detail mode,
 * and tapping a tribe opens its detail screen through GoTotribleDetailCallBack.
 */
package com.alibaba.wireless.wangwang.ui2.tribe;

import android.app.Activity;
import android.view.View;

import com.alibaba.wireless.wangwang.ui2.share.ICommandCallBack;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TribeListForDetailActivity extends TribeListActivity {
    static {
        ReportUtil.addClassCallTime(20029224);
    }

    @Override
    public View.OnClickListener createHeaderClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header view's context is cast to Activity for navigation.
                WWNavUtil.goSearchTribeForDetail((Activity) v.getContext());
            }
        };
    }

    @Override
    public ICommandCallBack createItemClick() {
        return new GoTotribleDetailCallBack();
    }


}
