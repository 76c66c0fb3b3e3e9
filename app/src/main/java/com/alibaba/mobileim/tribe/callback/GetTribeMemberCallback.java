package com.alibaba.mobileim.tribe.callback;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspTribe;
import com.alibaba.mobileim.channel.itf.tribe.TribeMember;
import com.alibaba.mobileim.channel.itf.tribe.TribeMembersPacker;
import com.alibaba.mobileim.tribe.TribeCache;
import com.alibaba.mobileim.tribe.WXTribeMember;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class GetTribeMemberCallback implements IWxCallback {
    private TribeCache mCache;
    private long mTribeId;
    private GetTribeMemberListener mListener;

    static {
        ReportUtil.addClassCallTime(660102200);
        ReportUtil.addClassCallTime(851513030);
    }

    public GetTribeMemberCallback(TribeCache cache, long tribeId, GetTribeMemberListener listener) {
        mCache = cache;
        mTribeId = tribeId;
        mListener = listener;
    }

    @Override
    public void onSuccess(Object... result) {
        if (result == null || result.length != 1) {
            if (mListener != null) {
                mListener.onFinish(null, 0, "rsp error");
            }
            return;
        }
        List<WXTribeMember> memberList = new ArrayList<WXTribeMember>();
        if (result[0] instanceof ImRspTribe) {
            ImRspTribe rspTribe = (ImRspTribe)result[0];
            TribeMembersPacker memberPickPacker = new TribeMembersPacker();
            memberPickPacker.unpackData(rspTribe.getRspData());
            List<TribeMember> members = memberPickPacker.getMembers();
            if (members != null && members.size() > 0) {
                for (TribeMember member : members) {
                    if (member != null) {
                        String uid = member.getUid();
                        WXTribeMember wxMem = new WXTribeMember(Base64Util.fetchDecodeLongUserId(uid));
                        String nick = uid != null && uid.startsWith("u") ? Base64Util.decode(member.getNick()) : member.getNick();
                        wxMem.setTribeNick(nick);
                        wxMem.setRole(member.getRole());
                        memberList.add(wxMem);
                    }
                }
                if (mListener != null) {
                    mListener.onFinish(memberList, 0, "");
                }
                return;
            }
        }
        if (mListener != null) {
            mListener.onFinish(null, 0, "rsp error");
        }
    }

    @Override
    public void onError(int code, String info) {
        if (mListener != null) {
            mListener.onFinish(null, code, info);
        }
    }

    @Override
    public void onProgress(int i) {

    }

    public interface GetTribeMemberListener {
        void onFinish(List<WXTribeMember> members, int code, String info);
    }
}
