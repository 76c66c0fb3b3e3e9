/*
 * Turns a tribe-member reply into WXTribeMember objects for a GetTribeMemberListener. onSuccess
 * unpacks the ImRspTribe payload with TribeMembersPacker and builds one WXTribeMember per non-null
 * member. It passes that list on with code 0. Any other reply shape, including an empty member
 * list, ends in onFinish(null, 0, "rsp error"). onError forwards the code and text, and a null
 * listener simply drops every result.
 */
package com.alibaba.mobileim.gingko.presenter.tribe.callback;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspTribe;
import com.alibaba.mobileim.channel.itf.tribe.TribeMember;
import com.alibaba.mobileim.channel.itf.tribe.TribeMembersPacker;
import com.alibaba.mobileim.gingko.model.tribe.WXTribeMember;
import com.alibaba.mobileim.lib.presenter.contact.cache.TribeCache;
import com.alibaba.wxlib.util.Base64Util;
import com.pnf.dex2jar2;

import java.util.ArrayList;
import java.util.List;

public class GetTribeMemberCallback implements IWxCallback {
	private TribeCache mCache;
       private long mTribeId;
	private GetTribeMemberListener mListener;

	public GetTribeMemberCallback(TribeCache cache, long tribeId,GetTribeMemberListener result) {
		mCache = cache;
              mTribeId = tribeId;
		mListener = result;
	}


	@Override
	public void onSuccess(Object... objects) {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		// Only a single reply object is accepted.
		if (objects != null && objects.length == 1) {
			List<WXTribeMember> users = new ArrayList<WXTribeMember>();
            if(objects[0] instanceof ImRspTribe){
                ImRspTribe tribeRsp = (ImRspTribe)objects[0];
                TribeMembersPacker packer = new TribeMembersPacker();
                packer.unpackData(tribeRsp.getRspData());
                List<TribeMember> members = packer.getMembers();
                if(members!=null && members.size()>0){
                    for(TribeMember member : members){
                        if(member != null){
                            String userId = member.getUid();
                            // Base64Util.fetchDecodeLongUserId turns the member's uid string into
                            // the id for the new WXTribeMember.
                            final WXTribeMember wxTribeMember = new WXTribeMember(Base64Util.fetchDecodeLongUserId(userId));
                            // The nick is decoded with Base64Util.decode only when the uid starts
                            // with "u"; for any other uid, or a null uid, it is used as received.
                            wxTribeMember.setTribeNick(userId!=null && userId.startsWith("u")? Base64Util.decode(member.getNick()):member.getNick());
                            wxTribeMember.setRole(member.getRole());
                            users.add(wxTribeMember);
                        }
                    }
                   
                    if(mListener!=null){
                        mListener.onFinish(users, 0, "");
                    }
                    // Returning here keeps the error report below from also firing after a
                    // success.
                    return;
                }
            }		
		}
		// Reached for a wrong reply count, a non-ImRspTribe reply, or a null or empty member list.
		if(mListener!=null)
		mListener.onFinish(null,0, "rsp error");
	}

	@Override
	public void onError(int code, String info) {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
	    if(mListener!=null)
	    mListener.onFinish(null, code, info);
	}

	

	@Override
	public void onProgress(int arg0) {
		
	}
	
	/**
	 * users is null on every failure; on success, code is 0 and info is empty.
	 */
	public interface GetTribeMemberListener{
		public void onFinish(List<WXTribeMember> users,int code,String info);
	}
}
