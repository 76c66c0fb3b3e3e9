package com.alibaba.mobileim.tribe.callback;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspTribe;
import com.alibaba.mobileim.channel.itf.tribe.Tribe;
import com.alibaba.mobileim.channel.itf.tribe.TribeListPacker;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class GetTribeCallback implements IWxCallback {
    private Account mAccount;
    private GetTribeListner mCallback;

    static {
        ReportUtil.addClassCallTime(1461372478);
        ReportUtil.addClassCallTime(851513030);
    }

    public GetTribeCallback(Account account, GetTribeListner listner) {
        mAccount = account;
        mCallback = listner;
    }

    @Override
    public void onSuccess(Object... result) {
        if (result != null && result.length == 1) {
            if (result[0] instanceof ImRspTribe) {
                ImRspTribe rspTribe = (ImRspTribe)result[0];
                TribeListPacker packer = new TribeListPacker();
                packer.unpackData(rspTribe.getRspData());
                ArrayList<Tribe> tribeList = packer.getTribes();
                if (tribeList != null) {
                    mCallback.onFinish(true, tribeList, 0, "");
                } else {
                    mCallback.onFinish(false, null, 0, "");
                }
            }
        } else {
            mCallback.onFinish(false, null, 0, "object is null");
        }
    }

    @Override
    public void onError(int errCode, String info) {
        mCallback.onFinish(false, null, errCode, info);
    }

    @Override
    public void onProgress(int i) {

    }

    public interface GetTribeListner {
        void onFinish(boolean success, List<Tribe> tribeList, int errCode, String info);
    }
}
