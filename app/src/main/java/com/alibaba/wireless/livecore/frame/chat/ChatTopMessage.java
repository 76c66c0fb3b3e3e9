/*
 * Wraps a top-of-chat notice, such as a follow, purchase, top-5, group-buy entry or room entry, as
 * a PriorityElem carrying a masked name, the full nickname, a rank, a count and a merge flag.
 * setupChatTopMessage turns a type code and a raw payload into an instance, or returns null when
 * the masked name is empty or the payload does not match. For types 30009, 30010 and 30017 the
 * constructor parses an index from the message data, and equals uses it so that two notices with
 * the same type and index count as one in the cache queue. Rank moves between hide (-1), normal
 * (0) and high (20).
 */
package com.alibaba.wireless.livecore.frame.chat;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.util.StringUtil;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.taolive.sdk.model.common.UserAvatar;

public class ChatTopMessage implements PriorityElem {
    /**
     * The type code, which getType also reports for queue handling.
     */
    public int mProvType;

    public String mUserNick;

    public PowerMessage msg;
    private String index;

    /**
     * Starts at 1 and is read and written through PriorityElem's getMsgCnt and setMsgCnt.
     */
    public int mMsgCnt = 1;

    private static final int HIDE_RANK_LEVEL = -1;
    private static final int SHOW_NORMAL_RANK_LEVEL = 0;
    private static final int HIGH_RANK_LEVEL = 20;

    private int mRank = SHOW_NORMAL_RANK_LEVEL;

    private String mOriginUserNickName;

    /**
     * True by default; the top-5 types and group-buy entries turn it off in the factory.
     */
    private boolean mIsMerge = true;

    public ChatTopMessage(int provType, String userNick, PowerMessage chatMsg) {
        mProvType = provType;
        mUserNick = userNick;
        msg = chatMsg;
        // these types carry an "index" in their payload, used for queue equality
        if (mProvType == 30009
                || mProvType == 30010
                || mProvType == 30017) {
            // These types need msg.data to hold a JSON object; new String decodes it with the
            // platform default charset.
            String dataStr = new String(msg.data);
            JSONObject jsonObject = (JSONObject) JSON.parse(dataStr);
            index = jsonObject.getString("index");
        } else {
            // An empty index makes any two instances of one of the other types compare equal, e.g.
            // two 1003 entries for different users.
            index = "";
        }

    }

    public String getOriginUserNick() {
        return mOriginUserNickName;
    }

    public void setOriginUserNick(String userNick) {
        mOriginUserNickName = userNick;
    }

    public void setHideRank() {
        mRank = HIDE_RANK_LEVEL;
    }

    public void setShowRank() {
        // Only lifts a hidden rank back to normal, so a high rank of 20 is kept.
        if (mRank < SHOW_NORMAL_RANK_LEVEL) {
            mRank = SHOW_NORMAL_RANK_LEVEL;
        }
    }

    public boolean isHighRank() {
        return mRank == HIDE_RANK_LEVEL;
    }

    @Override
    public int getRank() {
        return mRank;
    }

    @Override
    public int getType() {
        return mProvType;
    }

    @Override
    public int getMsgCnt() {
        return mMsgCnt;
    }

    @Override
    public void setMsgCnt(int msgCnt) {
        mMsgCnt = msgCnt;
    }

    public void setmIsMerge(boolean mIsMerge) {
        this.mIsMerge = mIsMerge;
    }

    // 用于缓存队列 的相等 比较
    @Override
    public boolean equals(Object o) {
        if (o instanceof ChatTopMessage) {
            if (getType() == ((ChatTopMessage) o).getType()) {
                if (index.equals(((ChatTopMessage) o).index))
                    return true;
            }
        }

        // Messages of a different type or index fall back to identity comparison.
        return super.equals(o);
    }

    public boolean isMerge() {
        return mIsMerge;
    }

    /**
     * Each branch masks the full nickname with StringUtil.hideNick and creates nothing when the
     * masked name is empty, so the caller must handle a null result, which is also returned for
     * unknown types.
     */
    public static ChatTopMessage setupChatTopMessage(int msgType, Object message) {

        ChatTopMessage msg = null;
        if (msgType == 1011) { // 关注
            String fullDisplayName = (String) message;
            String displayName = StringUtil.hideNick(fullDisplayName);
            if (!TextUtils.isEmpty(displayName)) {
                msg = new ChatTopMessage(msgType, displayName, null);
                msg.setOriginUserNick(fullDisplayName);
            }
        } else if (msgType == 30003 || msgType == 30016) { // 购买
            PowerMessage msgInfo = (PowerMessage) message;
            String fullDisplayName = msgInfo.from;
            String displayName = StringUtil.hideNick(fullDisplayName);
            if (!TextUtils.isEmpty(displayName)) {
                msg = new ChatTopMessage(msgType, displayName, msgInfo);
                msg.setOriginUserNick(fullDisplayName);
            }
        } else if (msgType == 30009) { // top5
            PowerMessage msgInfo = (PowerMessage) message;
            String fullDisplayName = msgInfo.from;
            String displayName = StringUtil.hideNick(fullDisplayName);
            if (!TextUtils.isEmpty(displayName)) {
                msg = new ChatTopMessage(msgType, displayName, msgInfo);
                msg.setOriginUserNick(fullDisplayName);
                // Only 30009 is raised to rank 20; 30010 below just turns merging off.
                msg.mRank = HIGH_RANK_LEVEL;
                msg.mIsMerge = false;
            }
        } else if (msgType == 30010) { // top5
            PowerMessage msgInfo = (PowerMessage) message;
            String fullDisplayName = msgInfo.from;
            String displayName = StringUtil.hideNick(fullDisplayName);
            if (!TextUtils.isEmpty(displayName)) {
                msg = new ChatTopMessage(msgType, displayName, msgInfo);
                msg.setOriginUserNick(fullDisplayName);
                msg.mIsMerge = false;
            }
        } else if (msgType == 60001) {
            PowerMessage msgInfo = (PowerMessage) message;
            // Only an ENTER_GROUPON_OFFER action whose content has visitorName becomes a notice;
            // it is retyped to 30015, so the constructor skips index parsing and getType reports
            // 30015.
            MessageProviderExtend.UniverseModel model = JSON.parseObject(msgInfo.data, MessageProviderExtend.UniverseModel.class);
            if (model != null && !TextUtils.isEmpty(model.actionType) && "ENTER_GROUPON_OFFER".equals(model.actionType)) {
                JSONObject jsonObject = model.content;
                if (jsonObject != null && jsonObject.containsKey("visitorName")) {
                    String fullDisplayName = jsonObject.getString("visitorName");
                    String displayName = StringUtil.hideNick(fullDisplayName);
                    if (!TextUtils.isEmpty(displayName)) {
                        msg = new ChatTopMessage(30015, displayName, msgInfo);
                        msg.setOriginUserNick(jsonObject.getString("visitorName"));
                        msg.mIsMerge = false;
                    }

                }
            }
        } else if (msgType == 1003) { // 进入直播间
            UserAvatar userAvatar = (UserAvatar) message;
            String displayName = StringUtil.hideNick(userAvatar.name);
            if (!TextUtils.isEmpty(displayName)) {
                // Room entries come with no PowerMessage, so a new one is built that holds only
                // the full name in from, keeping msg non-null.
                PowerMessage msgInfo = new PowerMessage();
                msgInfo.from = userAvatar.name;
                msg = new ChatTopMessage(msgType, displayName, msgInfo);
                msg.setOriginUserNick(userAvatar.name);
            }
        } else if(msgType == 30017){

            PowerMessage msgInfo = (PowerMessage) message;
            String fullDisplayName = msgInfo.from;
            String displayName = StringUtil.hideNick(fullDisplayName);
            if (!TextUtils.isEmpty(displayName)) {
                msg = new ChatTopMessage(msgType, displayName, msgInfo);
                msg.setOriginUserNick(fullDisplayName);
            }
        }

        return msg;
    }
}
