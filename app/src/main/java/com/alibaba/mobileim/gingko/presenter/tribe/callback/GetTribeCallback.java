/*
 * Adapts a tribe-list reply into a GetTribeListner result. onSuccess unpacks the ImRspTribe
 * payload with TribeListPacker and reports the tribes, while onError forwards the code and text
 * unchanged. The listener is called without a null check, so one must be supplied.
 */
package com.alibaba.mobileim.gingko.presenter.tribe.callback;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspTribe;
import com.alibaba.mobileim.channel.itf.tribe.Tribe;
import com.alibaba.mobileim.channel.itf.tribe.TribeListPacker;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.pnf.dex2jar2;

import java.util.List;

public class GetTribeCallback implements IWxCallback {
    
    private GetTribeListner mCallback;
    private Account mAccount;
    
    public GetTribeCallback(Account account,GetTribeListner callback){
        this.mAccount = account;
        this.mCallback = callback;
    }
    

    public void onSuccess(Object... objects) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        // Exactly one reply object is expected; zero or several give onFinish(false, null, 0,
        // "object is null").
        if(objects==null || objects.length!=1){
            mCallback.onFinish(false, null, 0, "object is null");
        }else{
            if(objects[0] instanceof ImRspTribe){
                ImRspTribe tribeRsp = (ImRspTribe)objects[0];
                TribeListPacker packer = new TribeListPacker();
                // Unpacking the raw reply data fills the packer, and getTribes then yields the
                // list; a null list is reported as failure with code 0 and empty info.
                packer.unpackData(tribeRsp.getRspData());
                List<Tribe> tribeList = packer.getTribes();
                if(tribeList != null){
                	mCallback.onFinish(true, tribeList, 0, "");
                }else{
                	mCallback.onFinish(false, null, 0, "");
                }
            }
        }
    }

    @Override
    public void onError(int code, String info) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        mCallback.onFinish(false, null, code, info);
    }
    
    /**
     * Progress is ignored.
     */
    @Override
    public void onProgress(int arg0) {
    }
    
    
    
    /**
     * Gets the success flag, the tribes (null on failure), the code and a message.
     */
    public interface GetTribeListner{
        public void onFinish(boolean bSuccess,List<Tribe> tribeIds,int code,String info);
    }

}
