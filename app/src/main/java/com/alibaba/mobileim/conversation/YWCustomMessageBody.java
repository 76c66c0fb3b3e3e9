/*
 * Custom message body that reads a "customType" integer from its JSON content on first use and
 * caches it. Its predicates classify the message by exact values or ranges of that type. It also
 * carries a transparency flag, a tips object and a degrade strategy, all set by callers.
 */
package com.alibaba.mobileim.conversation;

import android.text.TextUtils;

import com.alibaba.mobileim.conversation.custommsg.YWDegradeStrategy;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息内容，专用于从服务端下发扩展消息，给开发提供至少给开发提供一个能够从扩展消息中至少获取展示信息的能力。
 * 内部使用把上述内容，内部使用约定方式保存为content字段内容，通过getContent获取下来后，需要调用getCustomType来获取更进一步的信息，
 * 比如是否是 内部红包、收藏消息。
 */

public class YWCustomMessageBody extends YWMessageBody {

	private static final long serialVersionUID = 1L;

    private Object mTips;
    /**
     * Defaults to 0, which per its getter marks a pass-through (Notice) message.
     */
    private int mTransparentFlag = 0;
    private YWDegradeStrategy mDegradeStrategy;
    /**
     * Zero doubles as "not yet parsed", so content whose customType is 0, missing or unparsable
     * gets parsed again on every call.
     */
    private int mCustomType = 0;

    static {
        ReportUtil.addClassCallTime(-321302858);
    }

    public void setTransparentFlag(int transparentFlag) {
        mTransparentFlag = transparentFlag;
    }
    /**
     * 0：透传(Notice)消息
     * 1: "普通"自定义消息
     */
    public int getTransparentFlag() {
        return mTransparentFlag;
    }

    public Object getTips() {
        return mTips;
    }
    /**
     * 手淘新增字段，不用关心新加
     */
    public void setTips(Object tips) {
        mTips = tips;
    }



    private int unpackInternalContent() {
        String body = getContent();
        if (!TextUtils.isEmpty(body)) {
            try {
                // optInt yields 0 when the key is absent or not numeric. Non-object text makes the
                // constructor throw JSONException, which is caught so the method returns 0.
                mCustomType = new JSONObject(body).optInt("customType");
                return mCustomType;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } 
        return 0;
    }
    /**
     * 获取自定义消息子类型，需要注意，因历史原因，类型中有部分包含了客户端逻辑
     */
    public int getCustomType() {
    	if(mCustomType == 0) {
    		// For content {"customType":30001}, this caches 30001, and later calls skip parsing.
    		mCustomType = unpackInternalContent();
    	}
        return mCustomType;
    }
    
    /**
     * 手淘新增字段，不用关心新加
     */
    public void setDegradeStrategy(YWDegradeStrategy degradeStrategy) {
        mDegradeStrategy = degradeStrategy;
    }
    /**
     * 手淘新增字段，不用关心新加
     */
    public YWDegradeStrategy getDegradeStrategy() {
        return mDegradeStrategy;
    }
    /**
     * 判断是否是内部红包类型的消息。 在客户端接收消息和产生会话内消息的时候，判断平台消息类型代表的情况。
     * 需要自己根据消息类型做对应处理，因为是sp级别处理，如果是验证过的feature，请通知客户端相关同学。
     */
    public boolean isInternalHongbaoMsg() {
    	if(mCustomType == 0) {
    		// The return value is ignored because unpackInternalContent writes mCustomType itself
    		// on success.
    		unpackInternalContent();
    	}
        return mCustomType == 30001;
    }
    /**
     * 判断是否是内部语音聊天室类型的消息。 在客户端接收消息和产生会话内消息的时候，判断平台消息类型代表的情况。
     * 需要自己根据消息类型做对应处理，因为是sp级别处理，如果是验证过的feature，请通知客户端相关同学。
     */
    public boolean isInternalVoiceChatMsg() {
        if (mCustomType == 0) {
            unpackInternalContent();
        }
        // Both ranges are inclusive, so 12005 and 14003 give true while 14006 gives false.
        return (mCustomType >= 14000
                && mCustomType <= 14005)
          ||   (mCustomType >= 12000
                && mCustomType <= 12005);
    }

    /**
     * @return 返回该消息是否是合并转发类型消息
     */
    @Override
    public boolean isMergedForwardMsg() {
        // Goes through getCustomType, so the same lazy parse and cache apply.
        return getCustomType() == 40001;
    }
}
