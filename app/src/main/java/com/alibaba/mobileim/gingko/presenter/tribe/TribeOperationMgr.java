/*
 * A thin static layer that sends tribe (group) requests through the SocketChannel singleton and
 * adapts the replies for the caller's IWxCallback. Most calls wrap the caller's callback in
 * CommonCallback. CommonCallback unpacks an ImRspTribe reply and turns a nonzero retcode into
 * onError, so callers normally see onSuccess only for accepted operations. Quit, expel, close,
 * set-level and agree-invite add an override that reduces a good reply to onSuccess(true). Input
 * checks in create, invite and modify report failures through the callback and return before
 * anything is sent. No state is kept between calls.
 */
package com.alibaba.mobileim.gingko.presenter.tribe;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspTribe;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeCheckMode;
import com.alibaba.mobileim.tribe.TribeErrInfo;
import com.pnf.dex2jar2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TribeOperationMgr {

    /**
     * Integer tribe kinds sent to the server; getTribeList asks only for kinds 0 and 1, so
     * HJ_TRIBE is not among the kinds requested there.
     */
    public static class TribeType{
        /**
         * 聊天群
         */
        public static final int Chatting_Group = 1;
        /**
         * 公开群
         */
        public static final int Chatting_Tribe = 0;
        /**
         * 航空的群类型
         */
        public static final int HJ_TRIBE = 4;		
    }

    /**
     * 获取群信息列表
     * 
     * @param ego
     * @param callback
     * @param sequenceId
     */
    public static void getTribeList(EgoAccount ego, IWxCallback callback,
            int sequenceId) {
        // Both chat kinds are requested in one call. The reply goes through CommonCallback, which
        // treats retcode 1 as success when the reply's operation is getTribeList.
        SocketChannel.getInstance().getTribeList(ego,
                new CommonCallback(callback), sequenceId, new int[] {
                        TribeType.Chatting_Tribe, TribeType.Chatting_Group });
    }

    /**
     * 获取已加入群的信息
     * 
     * @param ego
     * @param callback
     * @param groupId
     * @param sequenceId
     */
    public static void getTribeInfo(EgoAccount ego, IWxCallback callback,
            long groupId, int sequenceId) {
        // The reply passes through CommonCallback, so the caller gets the raw ImRspTribe array on
        // retcode 0 and onError with that code otherwise.
        SocketChannel.getInstance().getTribeInfo(ego,
                new CommonCallback(callback), groupId, sequenceId,
                10);
    }

    /**
     * 获取群成员信息
     * 
     * @param ego
     * @param callback
     * @param groupId
     * @param sequenceId
     */
    public static void getTribeMemberList(EgoAccount ego,
            IWxCallback callback, long groupId, int sequenceId) {
        // Works like getTribeInfo, except that a reply whose operation is getMembers with retcode
        // 1 is still passed to onSuccess.
        SocketChannel.getInstance().getTribeMemberList(ego,
                new CommonCallback(callback), groupId, sequenceId,
                10);
    }

    /**
     * 发送群消息
     * 
     * @param ego
     *            客户端账号
     * @param callback
     *            回调函数
     * @param groupId
     *            群Id
     * @param msg
     *            消息
     */
    public static void sendTribeMessage(EgoAccount ego, IWxCallback callback,
            long groupId, IMsg msg) {
        // The caller's callback goes to the channel unwrapped, so CommonCallback's retcode check
        // and null guard do not apply to sent messages.
        SocketChannel.getInstance().sendTribeMessage(ego, callback, groupId,
                msg, 10);
    }

    /**
     * 退出群
     * 
     * @param ego
     * @param callback
     * @param groupId
     */
    public static void quitTribe(EgoAccount ego, IWxCallback callback,
            long groupId) {
        // Two layers are used here. The outer CommonCallback first rejects nonzero retcodes with a
        // TribeErrInfo message, and only then calls the inner override, which replaces the reply
        // with onSuccess(true). Example: retcode 3 gives onError(3, "tribe operation:...retCode=3"
        // plus info) from the outer layer, and the inner one never runs.
        IWxCallback cb = new CommonCallback(new CommonCallback(callback) {


            public void onSuccess(Object... obj) {
                dex2jar2.b(dex2jar2.a() ? 1 : 0);

                // super.mCallback is the caller's callback held by the inner CommonCallback; when
                // it is null, success is dropped silently.
                if (super.mCallback != null) {
                    if (obj != null && obj.length > 0
                            && obj[0] instanceof ImRspTribe) {
                        ImRspTribe result = (ImRspTribe) obj[0];
                        if (result.getRetcode() == 0){
                            super.mCallback.onSuccess(true);
                        }else{
                            super.mCallback.onError(result.getRetcode(), "rsp error");
                        }
                    } else {
                        super.mCallback.onError(0, " rsp error");
                    }
                }
            }
        });
        SocketChannel.getInstance().quitTribe(ego, cb, groupId);
    }

    /**
     * 创建群聊
     * 
     * @param ego
     * @param callback
     * @param tribeName
     * @param announce
     * @param usrList
     * @param tribeType
     * @param nCheckMode
     */
    public static void createTribe(EgoAccount ego, IWxCallback callback,
            String tribeName, String announce, List<String> usrList,
            int tribeType, int nCheckMode) {
        // Progress 0 is reported before validation, so a caller sees onProgress even when the
        // request is rejected just after.
        if (null != callback) {
            callback.onProgress(0);
        }
        // A null or empty name fails with code 0, and nothing is sent.
        if (TextUtils.isEmpty(tribeName)) {
            if (null != callback) {
                callback.onError(0, "tribe Name must not be null");
            }
            return;
        }
        // An empty member list passes here; only null is rejected, unlike inviteTribeUsers.
        if(null == usrList){
            if (null != callback) {
                callback.onError(0, "tribe userList must not be null");
            }
            return;
        }
        // Example: announce "" and nCheckMode 2 give attrs {checkmode=2}. The bulletin key is
        // added only for a nonempty announce, while checkmode is always sent.
        Map<String, String> attrs = new HashMap<String, String>();
        if (!TextUtils.isEmpty(announce)) {
            attrs.put("bulletin", announce);
        }
        attrs.put("checkmode", String.valueOf(nCheckMode));
        SocketChannel.getInstance().createTribe(ego,
                new CommonCallback(callback, 2), tribeName, usrList,
                tribeType, attrs);
    }

    /**
     * 邀请入群
     * 
     * @param ego
     * @param callback
     * @param groupId
     * @param usrList
     */
    public static void inviteTribeUsers(EgoAccount ego, IWxCallback callback,
            final long groupId, List<String> usrList) {
        // Null and empty lists both fail with code 0 before the channel is called.
        if (null == usrList || usrList.isEmpty()) {
            if (null != callback) {
                callback.onError(0, "user must not be null");
            }
            return;
        }
        SocketChannel.getInstance().inviteTribeUsers(ego,
                new CommonCallback(callback, 2), 0, groupId, usrList);
    }

    /**
     * 申请入群
     * @param ego 自己的账号
     * @param callback
     * @param tibeCode 群号
     * @param tribeCheckMode 权限验证模式
     * @param additionVInfo  权限验证模式附加内容
     */
    public static void joinTribe(EgoAccount ego, IWxCallback callback, long tibeCode, YWTribeCheckMode tribeCheckMode, String additionVInfo){
        // tribeCheckMode must be non-null, since its type field is read here before anything is
        // sent.
        SocketChannel.getInstance().joinTribe(ego,
                new CommonCallback(callback, 2),tibeCode,tribeCheckMode.type,additionVInfo);
    }

    /**
     * 踢出用户
     * 
     * @param ego
     * @param callback
     * @param groupId
     * @param userId
     */
    public static void expelTribeMember(EgoAccount ego, IWxCallback callback,
            long groupId, String userId) {
        // Same two-layer wrapping as quitTribe: the outer layer filters by retcode, and the inner
        // override reduces a success to onSuccess(true).
        IWxCallback cb = new CommonCallback(new CommonCallback(callback) {
            public void onSuccess(Object... obj) {
                dex2jar2.b(dex2jar2.a() ? 1 : 0);
                if (super.mCallback != null) {
                    if (obj != null && obj.length > 0
                            && obj[0] instanceof ImRspTribe) {
                        ImRspTribe result = (ImRspTribe) obj[0];
                        if (result.getRetcode() == 0) {
                            super.mCallback.onSuccess(true);
                        } else {
                            super.mCallback.onError(result.getRetcode(), "rsp error");
                        }
                    } else {
                        super.mCallback.onError(0, " rsp error");
                    }
                }
            }
        }, 2);

        SocketChannel.getInstance().expelTribeMember(ego, cb, groupId, userId);
    }

    /**
     * 修改群资料
     * 
     * @param ego
     * @param callback
     * @param groupId
     *            群号
     * @param tribeName
     *            群名称 可空
     * @param announce
     *            群其他资料 可空
     * @param inviteType
     *            入群验证方式 -1 不修改
     * @param password
     *            入群密码 可空
     */
    public static void modifyTribeInfo(EgoAccount ego, IWxCallback callback,
            long groupId, String tribeName, String announce, int inviteType,
            String password) {
        // At least one of name, announce or inviteType must change; a password alone still fails
        // this check. Example: name null, announce "" and inviteType -1 give onError(0, ...) and
        // no request.
        if (TextUtils.isEmpty(tribeName) && TextUtils.isEmpty(announce)
                && inviteType == -1) {
            if (null != callback) {
                callback.onError(0,
                        "illegal param ,tribeName and announce can't be both null");
            }
            return;
        }
        // Only the supplied fields go into the map, so the server receives just the keys to
        // change. Example: name "A" and inviteType 1 give {name=A, checkmode=1}.
        Map<String, String> tribeInfo = new HashMap<String, String>();
        if (!TextUtils.isEmpty(tribeName)) {
            tribeInfo.put("name", tribeName);
        }
        if (!TextUtils.isEmpty(announce)) {
            tribeInfo.put("bulletin", announce);
        }
        if (inviteType != -1) {
            tribeInfo.put("checkmode", String.valueOf(inviteType));
        }
        if (!TextUtils.isEmpty(password)) {
            tribeInfo.put("password", password);
        }
        SocketChannel.getInstance().modifyTribeInfo(ego,
                new CommonCallback(callback, 2), groupId, tribeInfo);
    }

    /**
     * 解散群
     * 
     * @param ego
     * @param callback
     * @param groupId
     *            群号
     */
    public static void closeTribe(EgoAccount ego, IWxCallback callback,
            long groupId) {
        // A single anonymous subclass replaces CommonCallback.onSuccess entirely. A nonzero
        // retcode therefore reaches the caller as onError(code, "rsp error") without the
        // TribeErrInfo text, and retcode 0 arrives as onSuccess(true).
        SocketChannel.getInstance().closeTribe(ego,
                new CommonCallback(callback) {
                    @Override
                    public void onSuccess(Object... obj) {
                        dex2jar2.b(dex2jar2.a() ? 1 : 0);
                        if (super.mCallback != null) {
                            if (obj != null && obj.length > 0
                                    && obj[0] instanceof ImRspTribe) {
                                ImRspTribe result = (ImRspTribe) obj[0];
                                if (result.getRetcode() == 0) {
                                    super.mCallback.onSuccess(true);
                                } else {
                                    super.mCallback.onError(result.getRetcode(),
                                            "rsp error");
                                }
                            } else {
                                super.mCallback.onError(0, " rsp error");
                            }
                        }
                    }
                }, groupId);
    }

    /**
     * 设置群管理员
     * @param ego
     * @param groupId
     * @param userId
     * @param level
     * @param callback
     */
    public static void setMemberLevel(EgoAccount ego,long groupId, String userId,int level,  IWxCallback callback){
        // Same single-layer override as closeTribe; here the callback is the last argument, unlike
        // most methods in this class.
        SocketChannel.getInstance().setMemberLevel(ego,groupId,userId,level,
                new CommonCallback(callback){
                    @Override
                    public void onSuccess(Object... obj) {
                        dex2jar2.b(dex2jar2.a() ? 1 : 0);
                        if (super.mCallback != null) {
                            if (obj != null && obj.length > 0
                                    && obj[0] instanceof ImRspTribe) {
                                ImRspTribe result = (ImRspTribe) obj[0];
                                if (result.getRetcode() == 0) {
                                    super.mCallback.onSuccess(true);
                                } else {
                                    super.mCallback.onError(result.getRetcode(),
                                            "rsp error");
                                }
                            } else {
                                super.mCallback.onError(0, " rsp error");
                            }
                        }
                    }
                });
    }
    
    /**
     * 同意群管理员邀请
     * @param ego
     * @param groupId
     * @param managerId
     * @param recommender
     * @param validatecode
     * @param callback
     */
    public static void agreeTribeInviter(EgoAccount ego,long groupId, String managerId, String recommender,String validatecode, IWxCallback callback) {
    	// Same two-layer wrapping as quitTribe; the outer layer is built with errInfoType 1.
    	SocketChannel.getInstance().agreeTribeInvite(ego, groupId, managerId, recommender, validatecode, new CommonCallback(new CommonCallback(callback){
    		@Override
			public void onSuccess(Object... obj) {
				dex2jar2.b(dex2jar2.a() ? 1 : 0);
				if (super.mCallback != null) {
					if (obj != null && obj.length > 0
							&& obj[0] instanceof ImRspTribe) {
						ImRspTribe result = (ImRspTribe) obj[0];
						if (result.getRetcode() == 0) {
							super.mCallback.onSuccess(true);
						} else {
							super.mCallback.onError(result.getRetcode(),
									"rsp error");
						}
					} else {
						super.mCallback.onError(0, " rsp error");
					}
				}
			}
    	}, 1));
    }
    
    /**
     * CommonCallback compares these constant names with ImRspTribe.getOperation(), so renaming
     * getTribeList or getMembers changes which replies get the retcode-1 exception.
     */
    public static enum WXTribeOperation {
        create,                    //创建群
        getTribeList,            //拉取群列表
        getTribeInfo,            //拉取群信息
        closeTribe,                //解散群
        getTribeBulletin,
        getMembers,                //拉取群成员
        sendTribeMsg,            //发送群消息
        onInviteTribe,            //同意邀请入群
        sysMsg,
        tribeMsg,
        tribeKill,
        tribeAck,
        quitTribe,                //退出群
        updateInfo,                //修改群信息
        invite,                    //邀请用户
        join,                    //申请入群
        expel,                    //踢出用户
        setMemberLevel,            //设置/移除管理员
        atReadAck,
        updateMemberNick,            //修改群成员在群里的名字
        getMySelfInfoInTribe,        //这个和上面一个类型用来获取自己在群里的信息
        getMemberNick,
    }



    /**
     * Adapter between SocketChannel and a caller's IWxCallback: errors and progress pass straight
     * through, and each success reply is checked for an ImRspTribe retcode. Every method does
     * nothing when the wrapped callback is null.
     */
    private static class CommonCallback implements IWxCallback {

        /**
         * The callback to notify, which may be null; subclasses declared in this class read it as
         * super.mCallback.
         */
        private IWxCallback mCallback;
        private int mErrInfoType;

        public CommonCallback(IWxCallback callback) {
            mCallback = callback;
        }

        public CommonCallback(IWxCallback callback, int errInfoType) {
            mCallback = callback;
            mErrInfoType = errInfoType;
        }

        // 错误回调
        public void onError(int arg0, String arg1) {
            if (mCallback != null) {
                mCallback.onError(arg0, arg1);
            }
        }

        // 进度回调
        public void onProgress(int arg0) {
            if (mCallback != null) {
                mCallback.onProgress(arg0);
            }
        }

        // 成功回调
        public void onSuccess(Object... obj) {
            dex2jar2.b(dex2jar2.a() ? 1 : 0);
            if (mCallback != null) {
                // A reply that is missing, empty or not an ImRspTribe is reported as onError(0, "
                // rsp error").
                if (obj != null && obj.length > 0
                        && obj[0] instanceof ImRspTribe) {
                    ImRspTribe result = (ImRspTribe) obj[0];
                    if (result.getRetcode() != 0) {
                        // 拉取群列表或群成员时返回码1仍按成功处理
                        if (((WXTribeOperation.getTribeList.name()).equals(result.getOperation())
                                || (WXTribeOperation.getMembers.name()).equals(result.getOperation())) && 1 == result.getRetcode()) {
                            mCallback.onSuccess(obj);
                            return;
                        }
                        // Example: retcode 5 with operation quitTribe becomes onError(5, "tribe
                        // operation:quitTribe retCode=5" followed directly by the TribeErrInfo
                        // text for 5).
                        String errInfo = TribeErrInfo.codeToInfo(result.getRetcode());
                        mCallback.onError(result.getRetcode(),
                                "tribe operation:" + result.getOperation()+" retCode="+result.getRetcode()+errInfo);
                    } else {
                        // On retcode 0 the whole reply array is forwarded unchanged.
                        mCallback.onSuccess(obj);
                    }
                } else {
                    mCallback.onError(0, " rsp error");
                }
            }
        }
    }

    /**
     * 修改群名片
     * 
     * @param egoAccount
     * @param groupId
     * @param longUserId
     * @param newUserNick
     * @param callback
     */
    public static void modifyTribeUserNick(EgoAccount egoAccount, long groupId,
            String longUserId, String newUserNick, IWxCallback callback) {
        SocketChannel socketChannel = SocketChannel.getInstance();
        // The callback is passed unwrapped, as in sendTribeMessage, so no retcode filtering
        // happens here.
        socketChannel.modifyTribeUserNick(egoAccount, groupId, longUserId,
                newUserNick, callback);
    }

    public static void getMySelfInfoInTribe(EgoAccount ego, long groupId,
            IWxCallback callback) {
        // The reply is filtered by CommonCallback, so the raw ImRspTribe array reaches the caller
        // only on retcode 0.
        SocketChannel.getInstance().getMySelfInfoInTribe(ego, groupId,
                new CommonCallback(callback));
    }

    public static void getTribeMemberNickFromServer(EgoAccount ego,
            long groupId,
            List<String> userId, IWxCallback callback) {

        // userId is the list of members whose nicks are requested; the reply is filtered by
        // CommonCallback like the other lookups.
        SocketChannel.getInstance().getTribeMemberNickFromServer(ego, groupId,
                userId, new CommonCallback(callback));
    }
}
