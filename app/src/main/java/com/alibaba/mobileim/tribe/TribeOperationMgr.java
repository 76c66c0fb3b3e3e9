/*
 * Static facade over the SocketChannel singleton for group ("tribe") operations: some methods
 * first check their arguments, then each forwards the request with the caller's IWxCallback. Most
 * calls wrap that callback in CommonCallback, which turns an ImRspTribe reply with a non-zero
 * retcode into onError, so the caller gets onSuccess only for accepted replies. Quit, expel,
 * close, set-level and agree-invite go further and report success as onSuccess(true) instead of
 * the raw response. sendTribeMessage and modifyTribeUserNick pass the caller's callback through
 * unwrapped, so those callers see raw results. The class keeps no state between calls.
 */
package com.alibaba.mobileim.tribe;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspTribe;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeCheckMode;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;

public class TribeOperationMgr {
    static {
        ReportUtil.addClassCallTime(1538632726);
    }

    /**
     * 群类型
     */
    public static class TribeType {
        /**
         * 普通类型
         */
        public static final int Chatting_Tribe = 0;
        /**
         * 批量群
         */
        public static final int Chatting_Group = 1;
        /**
         * 企业群（阿里内部）
         */
        public static final int Chatting_Enterprise = 11;
        /**
         * 淘家好友群
         */
        public static final int HJ_TRIBE = 4;

        static {
            ReportUtil.addClassCallTime(329571418);
        }
    }

    /**
     * Constant names match the strings that CommonCallback compares against
     * ImRspTribe.getOperation(), so renaming getTribeList or getMembers changes which replies are
     * treated as success.
     */
    public enum WXTribeOperation {
        create, // 创建群
        getTribeList, // 群列表
        getTribeInfo, // 群详情
		closeTribe, // 关闭（解散）群
		getTribeBulletin, // 群公告
		getMembers, // 群成员列表
		sendTribeMsg, // 发群消息
		onInviteTribe, // 收到群邀请
		sysMsg, // 系统消息
		tribeMsg, // 群消息，包括本人发和收到
		tribeKill, // 群被关闭（解散）通知
		tribeAck, // 群消息已读回执
		quitTribe, // 退群
		updateInfo, // 更新群信息
		invite, // 加群申请
		join, // 加群审批
		expel, // 踢人
        setMemberLevel, // 设置群员等级
        atReadAck, // 群被ack已读
        updateMemberNick, // 更新群成员在群里的名字
        getMySelfInfoInTribe, // 获取自己在群里的名字
        getMemberNick; // 获取群成员在群里的名字
    }

    /**
     * Adapter between SocketChannel and the caller's callback; a null wrapped callback makes every
     * event a no-op, so methods may pass null when they do not care about the result.
     */
    private static class CommonCallback implements IWxCallback {
        private IWxCallback mCallback;
        /**
         * Set by the two-argument constructor and otherwise left at 0; nothing in this class reads
         * it.
         */
        private int mErrInfoType;

        static {
            ReportUtil.addClassCallTime(-120179266);
            ReportUtil.addClassCallTime(851513030);
        }

        public CommonCallback(IWxCallback callback) {
            mCallback = callback;
        }

        public CommonCallback(IWxCallback callback, int errinfoType) {
            mCallback = callback;
            mErrInfoType = errinfoType;
        }

        @Override
        public void onError(int i, String s) {
            if (mCallback != null)
                mCallback.onError(i, s);
        }

        @Override
        public void onProgress(int i) {
            if (mCallback != null)
                mCallback.onProgress(i);
        }

        /**
         * The first argument must be an ImRspTribe; a missing or empty argument list, or any other
         * type, becomes onError(0, " rsp error").
         */
        @Override
        public void onSuccess(Object... objects) {
            if(mCallback == null)
                return;
            
            if(objects != null && objects.length > 0 && objects[0] instanceof ImRspTribe){
                ImRspTribe rspTribe = (ImRspTribe)objects[0];
                // Examples: getMembers with retcode 1 is forwarded as success, while quitTribe
                // with retcode 1, or getTribeList with retcode 3, goes to onError.
                if (rspTribe.getRetcode() != 0){
                	// retCode 1 on list queries still counts as success
                	if (!(WXTribeOperation.getTribeList.name().equals(rspTribe.getOperation())
                			|| WXTribeOperation.getMembers.name().equals(rspTribe.getOperation()))
                			|| rspTribe.getRetcode() != 1) {
                        // The error text carries the operation name, the numeric code and the
                        // readable text from TribeErrInfo, which helps when reading logs.
                        String info = TribeErrInfo.codeToInfo(rspTribe.getRetcode());    
                		mCallback.onError(rspTribe.getRetcode(), "tribe operation:" + rspTribe.getOperation() + " retCode=" + rspTribe.getRetcode() + info); 
                		return;
                	}
                	// Passes the original varargs through unchanged, so list callers still receive
                	// the full ImRspTribe.
                	mCallback.onSuccess(objects);
                }else{
                    mCallback.onSuccess(objects);
                }
            }else{
                mCallback.onError(0, " rsp error");
            }
        }

    }

    /**
     * 获取群列表
     * @param account
     * @param inWxCallback
     * @param tribeType
     */
    public static void getTribeList(EgoAccount account, final IWxCallback inWxCallback, int tribeType) {
        // Passes a two-element array {0, 1} along with the tribe type, and the reply is filtered
        // by CommonCallback like the other calls.
        final int[] aryInt = new int[2];
        aryInt[0] = 0;
        aryInt[1] = 1;
        SocketChannel.getInstance().getTribeList(account, new CommonCallback(inWxCallback), tribeType, aryInt);
    }

    /**
     * 获取群信息
     * @param account
     * @param inCallback
     * @param tribeId
     * @param type
     */
    public static void getTribeInfo(EgoAccount account, IWxCallback inCallback, long tribeId, int type) {
        // Logs the caller's stack on each request, which shows in debug logs who triggers repeated
        // info fetches.
        WxLog.d("TribeOperationMgr", "getTribeInfo, tid = " + tribeId + ", callStack = " + SysUtil.getCallStack(0, "android"));
        SocketChannel.getInstance().getTribeInfo(account, new CommonCallback(inCallback), tribeId, type, 10);
    }

    /**
     * 获取群成员列表
     * @param account
     * @param inCallback
     * @param tribeId
     * @param refresh
     */
    public static void getTribeMemberList(EgoAccount account, IWxCallback inCallback, long tribeId, int refresh) {
        SocketChannel.getInstance().getTribeMemberList(account, new CommonCallback(inCallback), tribeId, refresh, 10);
    }

    /**
     * 发送群消息
     * @param account
     * @param callback
     * @param tribeId
     * @param msg
     */
    public static void sendTribeMessage(EgoAccount account, IWxCallback callback, long tribeId, IMsg msg) {
        // The caller's callback goes straight to the channel with no CommonCallback, so retcode
        // checks are up to the caller.
        SocketChannel.getInstance().sendTribeMessage(account, callback, tribeId, msg, 10);
    }

    /**
     * 退出群
     * @param account
     * @param inCallback
     * @param tribeId
     */
    public static void quitTribe(EgoAccount account, IWxCallback inCallback, long tribeId) {
        // Two layers: the outer CommonCallback rejects non-zero retcodes with the TribeErrInfo
        // text, and only then does the inner override run, so the caller sees onSuccess(true)
        // instead of the response.
        SocketChannel.getInstance().quitTribe(account, new CommonCallback(new CommonCallback(inCallback) {
            @Override
            public void onSuccess(Object... objects) {
                // The override reads the field of the inner wrapper, which holds the caller's
                // callback.
                if(super.mCallback == null)
                    return;
                
                if(objects != null && objects.length > 0 && objects[0] instanceof ImRspTribe){
                    ImRspTribe rspTribe = (ImRspTribe)objects[0];
                    if (rspTribe.getRetcode() == 0){
                        super.mCallback.onSuccess(true);
                    }else{
                        super.mCallback.onError(rspTribe.getRetcode(), "rsp error");
                    }
                }else{
                    super.mCallback.onError(0, " rsp error");
                }
            }

        }), tribeId);
    }

    /**
     * 创建群
     * @param tribeName
     * @param userIdList
     * @param type
     * @param extras
     */
    @Deprecated
    public static void createTribe(EgoAccount account, IWxCallback inCallback, String tribeName, List<String> userIdList, int type, Map<String, String> extras) {
        // Progress 0 is reported before validation, so a caller may see onProgress followed at
        // once by onError.
        if (inCallback != null)
            inCallback.onProgress(0);
        if (TextUtils.isEmpty(tribeName)) {
            if (inCallback != null)
                inCallback.onError(0, "tribe Name must not be null");
            return;
        }
        // Only null is rejected here; an empty member list is forwarded, unlike inviteTribeUsers,
        // which also refuses an empty list.
        if (userIdList == null) {
            if (inCallback != null)
                inCallback.onError(0, "tribe userList must not be null");
            return;
        }
        SocketChannel.getInstance().createTribe(account, new CommonCallback(inCallback, 2), tribeName, userIdList, type, extras);
    }

    /**
     * 添加用户到群
     * @param account
     * @param inCallback
     * @param tribeId
     * @param userList
     * @param reason
     */
    public static void inviteTribeUsers(EgoAccount account, IWxCallback inCallback, long tribeId, List<String> userList, int reason) {
        // Null and empty lists both fail at once with code 0, and no request is sent.
        if (userList == null || userList.isEmpty()) {
            if (inCallback != null)
                inCallback.onError(0, "user must not be null");
            return;
        }
        SocketChannel.getInstance().inviteTribeUsers(account, new CommonCallback(inCallback, 2), reason, tribeId, userList);
    }

    /**
     * 加群
     * @param account
     * @param inCallback
     * @param tribeId
     * @param checkMode
     * @param msg
     */
    public static void joinTribe(EgoAccount account, IWxCallback inCallback, long tribeId, YWTribeCheckMode checkMode, String msg) {
        // checkMode must be non-null, because its type field is read before the request goes out.
        SocketChannel.getInstance().joinTribe(account, new CommonCallback(inCallback, 2) , tribeId, checkMode.type, msg);
    }

    /**
     * 踢人
     * @param account
     * @param outCallback
     * @param tribeId
     * @param tribeOpMember
     */
    public static void expelTribeMember(EgoAccount account, IWxCallback outCallback, long tribeId, String tribeOpMember) {
        // Same two-layer wrapping as quitTribe: the outer filter handles retcodes and the inner
        // override turns success into onSuccess(true).
        SocketChannel.getInstance().expelTribeMember(account, new CommonCallback(new CommonCallback(outCallback) {
            @Override
            public void onSuccess(Object... objects) {
                if(super.mCallback == null)
                    return;

                if(objects != null && objects.length > 0 && objects[0] instanceof ImRspTribe){
                    ImRspTribe rspTribe = (ImRspTribe)objects[0];
                    if (rspTribe.getRetcode() == 0){
                        super.mCallback.onSuccess(true);
                    }else{
                        super.mCallback.onError(rspTribe.getRetcode(), "rsp error");
                    }
                }else{
                    super.mCallback.onError(0, " rsp error");
                }
            }

        }, 2), tribeId, tribeOpMember);
    }

    /**
     * 修改群信息
     * @param account
     * @param inCallback
     * @param tribeId
     * @param settings
     */
    public static void modifyTribeInfo(EgoAccount account, IWxCallback inCallback, long tribeId, Map<String, String> settings) {
        // An empty or null settings map fails with code 0 before any request is sent.
        if (settings == null || settings.size() == 0) {
            if (inCallback != null)
                inCallback.onError(0, "illegal param ,tribeName and announce can't be both null");
            return;
        }
        SocketChannel.getInstance().modifyTribeInfo(account, new CommonCallback(inCallback, 2), tribeId, settings);
    }

    /**
     * 关闭群
     * @param account
     * @param inCallback
     * @param tribeId
     */
    public static void closeTribe(EgoAccount account, IWxCallback inCallback, long tribeId) {
        // Only one wrapper here, so a non-zero retcode reaches the caller as "rsp error" without
        // the TribeErrInfo text.
        SocketChannel.getInstance().closeTribe(account, new CommonCallback(inCallback) {
            @Override
            public void onSuccess(Object... objects) {
                if(super.mCallback == null)
                    return;
                
                if(objects != null && objects.length > 0 && objects[0] instanceof ImRspTribe){
                    ImRspTribe rspTribe = (ImRspTribe)objects[0];
                    if (rspTribe.getRetcode() == 0){
                        super.mCallback.onSuccess(true);
                    }else{
                        super.mCallback.onError(rspTribe.getRetcode(), "rsp error");
                    }
                }else{
                    super.mCallback.onError(0, " rsp error");
                }
            }

        }, tribeId);
    }


    /**
     * 设置群成员等级
     * @param account
     * @param tribeId 群id
     * @param userId
     * @param memberLevel
     * @param inCallback
     */
    public static void setMemberLevel(EgoAccount account, long tribeId, String userId, int memberLevel, final IWxCallback inCallback) {
        // The callback is the last argument here, unlike the other methods, and a single wrapper
        // again gives onSuccess(true) or onError with the raw retcode.
        SocketChannel.getInstance().setMemberLevel(account, tribeId, userId, memberLevel, new CommonCallback(inCallback){
            @Override
            public void onSuccess(Object... objects) {
                if(super.mCallback == null)
                    return;
                
                if(objects != null && objects.length > 0 && objects[0] instanceof ImRspTribe){
                    ImRspTribe rspTribe = (ImRspTribe)objects[0];
                    if (rspTribe.getRetcode() == 0){
                        super.mCallback.onSuccess(true);
                    }else{
                        super.mCallback.onError(rspTribe.getRetcode(), "rsp error");
                    }
                }else{
                    super.mCallback.onError(0, " rsp error");
                }
            }
        });
    }

    /**
     * 同意群邀请
     * @param account
     * @param tribeId 群id
     * @param inviterId 邀请者ID
     * @param adminUser 管理员
     * @param vToken 邀请码（必须）
     * @param callback
     */
    public static void agreeTribeInviter(EgoAccount account, final long tribeId, final String inviterId,final String adminUser, final String vToken, final IWxCallback callback) {
        // Overriding onSuccess skips the base retcode filter, so only this check decides success.
        SocketChannel.getInstance().agreeTribeInvite(account, tribeId, inviterId, adminUser, vToken, new CommonCallback(callback, 1) {
            @Override
            public void onSuccess(Object... objects) {
                if(super.mCallback == null)
                    return;

                if(objects != null && objects.length > 0 && objects[0] instanceof ImRspTribe){
                    final ImRspTribe rspTribe = (ImRspTribe)objects[0];
                    // Retcode 2 is treated like 0 here and reported as success.
                    if (rspTribe.getRetcode() == 0 || rspTribe.getRetcode() == 2){
                        super.mCallback.onSuccess(true);
                    }else{
                        super.mCallback.onError(rspTribe.getRetcode(), "rsp error");
                    }
                }else{
                    super.mCallback.onError(0, " rsp error");
                }
            }

        });
    }

    public static void modifyTribeUserNick(EgoAccount account,long tribeId,String userId,String newNick,IWxCallback callback){
        // Like sendTribeMessage, the callback is not wrapped, so the caller gets raw channel
        // results.
        SocketChannel.getInstance().modifyTribeUserNick(account,tribeId,userId,newNick,callback);
    }

    public static void getMySelfInfoInTribe(EgoAccount account,long tribeId,IWxCallback callback){
        // Wrapped, so a non-zero retcode arrives as onError with the TribeErrInfo text.
        SocketChannel.getInstance().getMySelfInfoInTribe(account,tribeId,new CommonCallback(callback));
    }

    public static void getTribeMemberNickFromServer(EgoAccount account,long tribeId,List<String>userIds,IWxCallback callback){
        SocketChannel.getInstance().getTribeMemberNickFromServer(account,tribeId,userIds,new CommonCallback(callback));
    }
}
