/*
 * Tribe list variant for sharing. The search header opens tribe search in share mode and passes on
 * the data from this activity's launch intent. Tapping a tribe hands it to WWShareCallBack, which
 * receives the same intent data through the base class listener.
 */
package com.alibaba.wireless.wangwang.ui2.tribe;

import android.app.Activity;
import android.view.View;

import com.alibaba.wireless.wangwang.ui2.share.CommandCallBackCreator;
import com.alibaba.wireless.wangwang.ui2.share.ICommandCallBack;
import com.alibaba.wireless.wangwang.ui2.share.WWShareCallBack;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TribeListForShareActivity extends TribeListActivity {
    static {
        ReportUtil.addClassCallTime(-711028122);
    }

    @Override
    public View.OnClickListener createHeaderClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getIntent is read at tap time, so the search screen gets the same data this list
                // was opened with.
                WWNavUtil.goSearchTribeForShare((Activity) v.getContext(), CommandCallBackCreator.getExecuteOriginalData(getIntent()));
            }
        };
    }

    @Override
    public ICommandCallBack createItemClick() {
        return new WWShareCallBack();
    }
}
