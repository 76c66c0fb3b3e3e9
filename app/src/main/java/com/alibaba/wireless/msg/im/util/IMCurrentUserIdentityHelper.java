/*
 * Asks the server asynchronously whether the current user is a seller and keeps local state in
 * line with the answer. The result is stored in shared preferences under the current user id and
 * then compared with MultiAccountManager's current type. If the type is unchanged, a
 * RefreshAllTypeMessageEvent is posted. If it differs, a SwitchWWFragmentEvent naming "seller" or
 * "buyer" is posted and the new type is stored. checkUserIdentity returns at once; all of this
 * work happens in the listener callback.
 */
package com.alibaba.wireless.msg.im.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.im.service.account.MultiAccountManager;
import com.alibaba.wireless.im.service.event.RefreshAllTypeMessageEvent;
import com.alibaba.wireless.im.service.event.SwitchWWFragmentEvent;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.mtop.GetIsSellerData;
import com.alibaba.wireless.wangwang.mtop.GetIsSellerResponse;
import com.alibaba.wireless.wangwang.ui2.talking.SharePreferenceHelper;
import com.alibaba.wireless.wangwang.ui2.talking.request.RequestService;

import de.greenrobot.event.EventBus;

public class IMCurrentUserIdentityHelper {
    private static transient ISurgeon $surgeonFlag;

    public static void checkUserIdentity() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[0]);
            return;
        }
        // The anonymous listener has its own $surgeonFlag, separate from the outer class's, using
        // id "2" for onDataArrive and "1" for onProgress.
        RequestService.asyncGetIsSeller(new NetDataListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onDataArrive(NetResult result) {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this, result});
                    return;
                }
                // A result whose data is not a GetIsSellerResponse, or whose inner data is null,
                // is dropped: nothing is written and no event is posted.
                if (result.getData() instanceof GetIsSellerResponse) {
                    GetIsSellerData data = ((GetIsSellerResponse) result.getData()).getData();
                    if (data != null) {
                        // The preference is written before the comparison, so it is updated even
                        // when the account type has not changed.
                        SharePreferenceHelper.putValueWithUserId(AppUtil.getApplication(), MemberServiceHolder.getInstance().getUserId(), data.isSeller);
                        // The return after the refresh event means the switch event and
                        // setCurrentType run only when the type actually changed.
                        if (MultiAccountManager.getInstance().getCurrentType() == data.isSeller) {
                            EventBus.getDefault().post(new RefreshAllTypeMessageEvent());
                            return;
                        }
                        // The event is posted before the new type is stored; for example, if the
                        // current type is buyer and the server reports isSeller true, "seller" is
                        // posted first and then setCurrentType(true) runs.
                        EventBus.getDefault().post(new SwitchWWFragmentEvent(data.isSeller ? "seller" : "buyer"));
                        MultiAccountManager.getInstance().setCurrentType(data.isSeller);
                    }
                }
            }

            @Override
            public void onProgress(String appName, int totalSize, int receivedSize) {
                // Apart from the dispatch hook, progress updates are ignored.
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, appName, Integer.valueOf(totalSize), Integer.valueOf(receivedSize)});
                }
            }
        });
    }
}
