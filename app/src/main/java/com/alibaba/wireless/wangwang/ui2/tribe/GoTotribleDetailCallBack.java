/*
 * Opens the tribe detail screen for a tapped list entry, using only the view's context and the
 * entry's ID; the position, execute data and account ID passed to execute are ignored.
 */
package com.alibaba.wireless.wangwang.ui2.tribe;

import android.app.Activity;
import android.view.View;

import com.alibaba.wireless.wangwang.ui2.share.ExecuteOriginalData;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.ui2.share.ICommandCallBack;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class GoTotribleDetailCallBack implements ICommandCallBack {
    static {
        ReportUtil.addClassCallTime(-448016492);
        ReportUtil.addClassCallTime(674001249);
    }

    @Override
    public void execute(int i, View view, IBaseData iBaseData, ExecuteOriginalData executeOriginalData, String main) {
        // The item view's context must be an Activity, because it is cast to one before
        // navigating.
        WWNavUtil.startActivityToTribeDetail((Activity) view.getContext(), iBaseData.getID());
    }
}
