/*
 * Click handler for search results that opens a detail screen chosen by the result's data type. A
 * contact opens its friend detail together with the signed-in member's id, and a tribe opens the
 * tribe detail. Other types, or a null view or data, do nothing.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.app.Activity;
import android.view.View;

import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.wangwang.ui2.share.ExecuteOriginalData;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.ui2.share.ICommandCallBack;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class GotoDetailSearchClickCallBack implements ICommandCallBack {
    static {
        ReportUtil.addClassCallTime(-277723852);
        ReportUtil.addClassCallTime(674001249);
    }

    @Override
    public void execute(int command, View view, IBaseData data, ExecuteOriginalData extra, String keyword) {
        if (null != view && data != null) {
            int dataType = data.getDataType();
            // 1: contact, 2: tribe
            if (dataType == 1) {
                String uid = data.getID();
                // The signed-in member's id is passed along with the contact's id.
                String accountId = AliMemberHelper.getService().getUserId();
                IMNavHelp.goFriendDetail(view.getContext(), uid, accountId);
            } else if (dataType == 2) {
                // Casts the view's context to Activity, so the clicked view must be hosted
                // directly in an Activity.
                WWNavUtil.startActivityToTribeDetail((Activity) view.getContext(), data.getID());
            }
        }
    }
}
